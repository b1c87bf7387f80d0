package com.calnonix.tvdominicana.utils;

import android.app.Activity;
import android.view.View;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.database.prefs.AdsPref;

import standin.ads.AdPlaceholder;
import standin.ads.InterstitialDialog;

/**
 * The ads of one screen, as the admin settings (AdsPref) switch them: nothing shows unless the ad
 * status is "1". There is no ad SDK: a banner, native or rectangle slot gets the placeholder of
 * stubs/ads, an interstitial its plain dialog, both told the configured ad type. The first int of
 * each call is the caller's own switch (1 = load).
 */
public class AdsManager {

    private final Activity activity;
    private final AdsPref adsPref;
    private int interval;
    private int counter;
    private boolean interstitialLoaded;
    private boolean playerLoaded;
    private boolean openLoaded;

    public AdsManager(Activity activity) {
        this.activity = activity;
        this.adsPref = new AdsPref(activity);
    }

    private boolean isOn(int enabled) {
        return enabled == 1 && adsPref.getAdStatus().equals("1");
    }

    private void showInterstitial() {
        InterstitialDialog.show(activity, adsPref.getAdType());
    }

    // No SDK to start.
    public void initializeAd() {
    }

    /** The banner goes into the screen's lytBannerView, where its layout has one. */
    public void loadBannerAd(int enabled) {
        if (isOn(enabled)) {
            AdPlaceholder.show(activity.findViewById(R.id.lytBannerView), adsPref.getAdType());
        }
    }

    public void loadBannerAdPlayer(int enabled) {
        loadBannerAd(enabled);
    }

    public void loadNativeAdView(View slot, int enabled) {
        if (isOn(enabled)) {
            AdPlaceholder.show(slot, adsPref.getAdType());
        }
    }

    public void loadNativeAdViewRadio(View slot, int enabled) {
        loadNativeAdView(slot, enabled);
    }

    /** The rectangle takes the screen's smallNativeAdView slot, where the native ad would go. */
    public void loadMediumRectangleAd(int enabled) {
        loadNativeAdView(activity.findViewById(R.id.smallNativeAdView), enabled);
    }

    /** Arms the counted interstitial: showInterstitialAd shows it on every interval-th call. */
    public void loadInterstitialAd(int enabled, int interval) {
        if (isOn(enabled)) {
            this.interval = interval;
            counter = 0;
            interstitialLoaded = true;
        }
    }

    public void showInterstitialAd() {
        if (interstitialLoaded && adsPref.getAdStatus().equals("1") && ++counter >= interval) {
            counter = 0;
            showInterstitial();
        }
    }

    public void loadInterstitialAdIPTV(int enabled, int interval) {
        loadInterstitialAd(enabled, interval);
    }

    public void showInterstitialAdIPTV() {
        showInterstitialAd();
    }

    /** On leaving the playlist: the armed interstitial at once, without counting. */
    public void showInterstitialAdIPTVBack() {
        if (interstitialLoaded && adsPref.getAdStatus().equals("1")) {
            showInterstitial();
        }
    }

    /** The start interstitial has no show call: it shows as it loads, in the "oninit" and "ontwo" modes. */
    public void loadInterstitialAdInit(int enabled, int interval) {
        String mode = adsPref.getInterstitialInitActive();
        if (isOn(enabled) && (mode.equals("oninit") || mode.equals("ontwo"))) {
            showInterstitial();
        }
    }

    /** A player's interstitial, in the "onplayer" and "ontwo" modes; shown once per load. */
    public void loadInterstitialAdPlayer(int enabled, int interval) {
        String mode = adsPref.getInterstitialInitActive();
        playerLoaded = isOn(enabled) && (mode.equals("onplayer") || mode.equals("ontwo"));
    }

    public void showInterstitialAdPlayer() {
        if (playerLoaded) {
            playerLoaded = false;
            showInterstitial();
        }
    }

    /** The app-open interstitial (open ads "on"), loaded on leaving the app and shown on return. */
    public void loadInterstitialAdOpen(int enabled, int interval) {
        openLoaded = isOn(enabled) && adsPref.getOpenAdsInterstitial().equals("on");
    }

    public void showInterstitialAdOpen() {
        if (openLoaded) {
            openLoaded = false;
            showInterstitial();
        }
    }
}
