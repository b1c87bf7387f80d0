/*
 * Stores the settings in the private preferences file ads_pref, one key per setting under the same
 * name as the CallbackSettings field. saveSettings pushes every field through its setter. Each
 * setter opens and applies its own edit, so a save makes fourteen separate apply() calls rather
 * than one batch. The getters read straight from the file and fall back to a fixed default when a
 * key is absent.
 */
package com.calnonix.tvdominicana.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnonix.tvdominicana.callbacks.CallbackSettings;

/**
 * The admin settings of getSettings() (CallbackSettings): ads, Drive keys, home rows, list mode.
 * Until the server has answered once: no ads, every home row shown, a one-column list.
 */
public class AdsPref {

    /**
     * Opened once in the constructor and shared by every getter and setter.
     */
    private final SharedPreferences sharedPreferences;

    public AdsPref(Context context) {
        sharedPreferences = context.getSharedPreferences("ads_pref", Context.MODE_PRIVATE);
    }

    /**
     * Copies all fourteen settings. A string the response left null removes its key, but
     * interstitial_ad_interval is an int, so an absent value arrives as 0 and is stored as 0
     * rather than falling back to 3.
     */
    public void saveSettings(CallbackSettings s) {
        setAdStatus(s.ad_status);
        setAdType(s.ad_type);
        setGDriveKey(s.gdrive_key);
        setGDriveKeyDown(s.gdrive_key_down);
        setHomeFeaturedVisible(s.home_featured_visible);
        setHomeNewsTitle(s.home_news_title);
        setHomeNewsVisible(s.home_news_visible);
        setHomeRandomVisible(s.home_random_visible);
        setHomeRecentVisible(s.home_recent_visible);
        setHomeRecommendVisible(s.home_recommend_visible);
        setInterstitialAdInterval(s.interstitial_ad_interval);
        setInterstitialInitActive(s.interstitial_init_active);
        setListGridMode(s.list_grid_mode);
        setOpenAdsInterstitial(s.open_ads_interstitial);
    }

    /**
     * def applies only when the key is absent; a stored empty string comes back as is, so an
     * ad_status saved as "" reads "" rather than "0".
     */
    private String get(String key, String def) {
        return sharedPreferences.getString(key, def);
    }

    // A null value (a field the server left out) removes the key, so its getter gives the default again.
    private void put(String key, String value) {
        // apply() changes the in-memory values at once and writes the file in the background, so a
        // getter called right after a setter already sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getAdStatus() {
        return get("ad_status", "0");
    }

    public void setAdStatus(String value) {
        put("ad_status", value);
    }

    public String getAdType() {
        return get("ad_type", "");
    }

    public void setAdType(String value) {
        put("ad_type", value);
    }

    public String getGDriveKey() {
        return get("gdrive_key", "");
    }

    public void setGDriveKey(String value) {
        put("gdrive_key", value);
    }

    public String getGDriveKeyDown() {
        return get("gdrive_key_down", "");
    }

    public void setGDriveKeyDown(String value) {
        put("gdrive_key_down", value);
    }

    public String getHomeFeaturedVisible() {
        // Defaults to "on", as do the news, random, recent and recommend visibility keys, so every
        // home row counts as visible before the first save.
        return get("home_featured_visible", "on");
    }

    public void setHomeFeaturedVisible(String value) {
        put("home_featured_visible", value);
    }

    public String getHomeNewsTitle() {
        return get("home_news_title", "");
    }

    public void setHomeNewsTitle(String value) {
        put("home_news_title", value);
    }

    public String getHomeNewsVisible() {
        return get("home_news_visible", "on");
    }

    public void setHomeNewsVisible(String value) {
        put("home_news_visible", value);
    }

    public String getHomeRandomVisible() {
        return get("home_random_visible", "on");
    }

    public void setHomeRandomVisible(String value) {
        put("home_random_visible", value);
    }

    public String getHomeRecentVisible() {
        return get("home_recent_visible", "on");
    }

    public void setHomeRecentVisible(String value) {
        put("home_recent_visible", value);
    }

    public String getHomeRecommendVisible() {
        return get("home_recommend_visible", "on");
    }

    public void setHomeRecommendVisible(String value) {
        put("home_recommend_visible", value);
    }

    public int getInterstitialAdInterval() {
        // Gives 3 only while the key was never stored; after any saveSettings the server's int
        // replaces it, even when that int is 0.
        return sharedPreferences.getInt("interstitial_ad_interval", 3);
    }

    public void setInterstitialAdInterval(int value) {
        sharedPreferences.edit().putInt("interstitial_ad_interval", value).apply();
    }

    public String getInterstitialInitActive() {
        return get("interstitial_init_active", "");
    }

    public void setInterstitialInitActive(String value) {
        put("interstitial_init_active", value);
    }

    public String getListGridMode() {
        return get("list_grid_mode", "off");
    }

    public void setListGridMode(String value) {
        put("list_grid_mode", value);
    }

    public String getOpenAdsInterstitial() {
        return get("open_ads_interstitial", "off");
    }

    public void setOpenAdsInterstitial(String value) {
        put("open_ads_interstitial", value);
    }

}
