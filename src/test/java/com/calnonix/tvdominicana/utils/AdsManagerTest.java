/*
 * Checks the interstitial counting of AdsManager, with the ad type set to admob and an interval of
 * 3 stored in AdsPref. With ads on, the first two show calls show nothing and the third shows a
 * dialog. With ads off, four calls show none. A showing dialog, read through ShadowDialog, is how
 * the test sees an interstitial.
 */
package com.calnonix.tvdominicana.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calnonix.tvdominicana.database.prefs.AdsPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private Activity activity;
    private AdsPref adsPref;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adsPref = new AdsPref(activity);
        adsPref.setAdType("admob");
        // The interval of 3 is read back from the preferences when the manager is loaded.
        adsPref.setInterstitialAdInterval(3);
    }

    private AdsManager loaded() {
        AdsManager ads = new AdsManager(activity);
        // Each test builds a fresh manager, so the show count starts over.
        ads.loadInterstitialAd(1, adsPref.getInterstitialAdInterval());
        return ads;
    }

    @Test
    public void interstitialShowsOnTheIntervalsCount() {
        adsPref.setAdStatus("1");
        AdsManager ads = loaded();
        ads.showInterstitialAd();
        ads.showInterstitialAd();
        // After two calls, below the interval of 3, no dialog may exist yet.
        assertNull(ShadowDialog.getLatestDialog());
        // The third call reaches the interval and must show the dialog.
        ads.showInterstitialAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noInterstitialWithAdsOff() {
        adsPref.setAdStatus("0");
        AdsManager ads = loaded();
        // Four calls pass the interval of 3, so with ads on a dialog would have appeared by now.
        for (int i = 0; i < 4; i++) {
            ads.showInterstitialAd();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
