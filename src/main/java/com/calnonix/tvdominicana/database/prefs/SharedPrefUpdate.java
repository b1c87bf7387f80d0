/*
 * Stores the update settings in the private preferences file shared_pref_update, one key per field
 * of CallbackSettingsUpdate under the same name. saveSettings pushes all forty-two fields through
 * their setters, each with its own apply(). String getters fall back to "off" for on/off keys, ""
 * for texts, links and types, and "#FFFFFF" for the two manual-ad colours. Beside those keys sits
 * init_count, which no response field touches, so a save never resets it.
 */
package com.calnonix.tvdominicana.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnonix.tvdominicana.callbacks.CallbackSettingsUpdate;

/**
 * The admin settings of getSettingsUpdate() (CallbackSettingsUpdate): TV or radio mode, pages, buttons,
 * promoted dialog, update notice, banners, manual ad. Until the server has answered once: TV mode, full
 * navigation, every switch off, no update notice.
 */
public class SharedPrefUpdate {

    /**
     * Opened once in the constructor and shared by every accessor.
     */
    private final SharedPreferences sharedPreferences;

    public SharedPrefUpdate(Context context) {
        // A file of its own keeps these keys apart from those of SharedPref (shared_pref) and
        // AdsPref (ads_pref).
        sharedPreferences = context.getSharedPreferences("shared_pref_update", Context.MODE_PRIVATE);
    }

    /**
     * Call order does not matter, as each setter writes a distinct key. A field added to the
     * response needs its own line here, or it is never stored.
     */
    public void saveSettings(CallbackSettingsUpdate s) {
        setAppCountries(s.app_countries);
        setAppCustomURL(s.app_custom_url);
        setAppIPTVM3U(s.app_iptv_m3u);
        setAppPromoted(s.app_promoted);
        setAppPromotedButton(s.app_promoted_button);
        setAppPromotedImage(s.app_promoted_image);
        // A primitive int, so a response without it stores 0, replacing the default of 3 that
        // getAppPromotedInterval gives only before any save.
        setAppPromotedInterval(s.app_promoted_interval);
        setAppPromotedTitle(s.app_promoted_title);
        setAppPromotedURL(s.app_promoted_url);
        setAppPromotedWebView(s.app_promoted_webview);
        setAppPromotedWebViewType(s.app_promoted_webview_type);
        setAppPromotedWebViewURL(s.app_promoted_webview_url);
        setAppRadioMode(s.app_radio_mode);
        setAppSimple(s.app_simple);
        setAppUpdate(s.app_update);
        setAppUpdateImage(s.app_update_image);
        setAppUpdateSubtitle(s.app_update_subtitle);
        setAppUpdateTitle(s.app_update_title);
        setAppUpdateUrl(s.app_update_url);
        // The Integer may be null; setAppUpdateVersion turns that into removing the key rather
        // than unboxing it, which would throw NullPointerException.
        setAppUpdateVersion(s.app_update_version);
        setCustomBannerHome(s.custom_banner_home);
        setCustomBannerHomeImage(s.custom_banner_home_image);
        setCustomBannerHomeImageMedium(s.custom_banner_home_image_medium);
        setCustomBannerHomeImageMediumType(s.custom_banner_home_image_medium_type);
        setCustomBannerHomeImageType(s.custom_banner_home_image_type);
        setCustomBannerHomeMedium(s.custom_banner_home_medium);
        setCustomBannerHomeMediumOpenType(s.custom_banner_home_medium_open_type);
        setCustomBannerHomeMediumTitle(s.custom_banner_home_medium_title);
        setCustomBannerHomeMediumUrl(s.custom_banner_home_medium_url);
        setCustomBannerHomeOpenType(s.custom_banner_home_open_type);
        setCustomBannerHomeTitle(s.custom_banner_home_title);
        setCustomBannerHomeUrl(s.custom_banner_home_url);
        setHomeAdsManual(s.home_ads_manual);
        setHomeAdsManualButton(s.home_ads_manual_button);
        setHomeAdsManualButtonColor(s.home_ads_manual_button_color);
        setHomeAdsManualDescription(s.home_ads_manual_description);
        setHomeAdsManualImage(s.home_ads_manual_image);
        setHomeAdsManualSubtitle(s.home_ads_manual_subtitle);
        setHomeAdsManualTextColor(s.home_ads_manual_text_color);
        setHomeAdsManualTitle(s.home_ads_manual_title);
        setHomeAdsManualType(s.home_ads_manual_type);
        setHomeAdsManualUrl(s.home_ads_manual_url);
    }

    private String get(String key, String def) {
        // def is used only when the key is missing; an empty string saved from the server comes
        // back as "", not as the default.
        return sharedPreferences.getString(key, def);
    }

    // A null value (a field the server left out) removes the key, so its getter gives the default again.
    private void put(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // getter called right after sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    // How many starts since the promoted dialog last showed (MainActivity.dialogPromoted).
    public int getInitCount() {
        // Starts at 1 when never set, and only setInitCount changes it, since saveSettings has no
        // field for it.
        return sharedPreferences.getInt("init_count", 1);
    }

    public void setInitCount(int count) {
        sharedPreferences.edit().putInt("init_count", count).apply();
    }

    public String getAppCountries() {
        // Reads "off" until a save; the stored text is returned exactly as sent, so any other
        // value, including "", passes through unchanged.
        return get("app_countries", "off");
    }

    public void setAppCountries(String value) {
        put("app_countries", value);
    }

    public String getAppCustomURL() {
        return get("app_custom_url", "off");
    }

    public void setAppCustomURL(String value) {
        put("app_custom_url", value);
    }

    public String getAppIPTVM3U() {
        // "off" until the server stores a value; like the other on/off keys, it is plain text, not
        // a boolean.
        return get("app_iptv_m3u", "off");
    }

    public void setAppIPTVM3U(String value) {
        put("app_iptv_m3u", value);
    }

    public String getAppPromoted() {
        // Defaults to "off" while its title, image and URL default to "", so before any save the
        // promoted dialog has no content in any of its keys.
        return get("app_promoted", "off");
    }

    public void setAppPromoted(String value) {
        put("app_promoted", value);
    }

    public String getAppPromotedButton() {
        return get("app_promoted_button", "off");
    }

    public void setAppPromotedButton(String value) {
        put("app_promoted_button", value);
    }

    public String getAppPromotedImage() {
        return get("app_promoted_image", "");
    }

    public void setAppPromotedImage(String value) {
        put("app_promoted_image", value);
    }

    public int getAppPromotedInterval() {
        // Returns 3 only before any save; afterwards it returns the stored int, which may be 0
        // (see saveSettings).
        return sharedPreferences.getInt("app_promoted_interval", 3);
    }

    public void setAppPromotedInterval(int value) {
        sharedPreferences.edit().putInt("app_promoted_interval", value).apply();
    }

    public String getAppPromotedTitle() {
        return get("app_promoted_title", "");
    }

    public void setAppPromotedTitle(String value) {
        put("app_promoted_title", value);
    }

    public String getAppPromotedURL() {
        return get("app_promoted_url", "");
    }

    public void setAppPromotedURL(String value) {
        put("app_promoted_url", value);
    }

    public String getAppPromotedWebView() {
        // Defaults to "off", and its type and URL keys default to "", so before any save no web
        // view address is stored.
        return get("app_promoted_webview", "off");
    }

    public void setAppPromotedWebView(String value) {
        put("app_promoted_webview", value);
    }

    public String getAppPromotedWebViewType() {
        return get("app_promoted_webview_type", "");
    }

    public void setAppPromotedWebViewType(String value) {
        put("app_promoted_webview_type", value);
    }

    public String getAppPromotedWebViewURL() {
        return get("app_promoted_webview_url", "");
    }

    public void setAppPromotedWebViewURL(String value) {
        put("app_promoted_webview_url", value);
    }

    public String getAppRadioMode() {
        // Defaults to "off", the TV mode the class comment names, until a response stores another
        // value.
        return get("app_radio_mode", "off");
    }

    public void setAppRadioMode(String value) {
        put("app_radio_mode", value);
    }

    public String getAppSimple() {
        // "off" until stored, which gives the full navigation the class comment describes.
        return get("app_simple", "off");
    }

    public void setAppSimple(String value) {
        put("app_simple", value);
    }

    public String getAppUpdate() {
        // Defaults to "off"; its title, subtitle, image and URL default to "", and the version to
        // -1, so no update notice has data before a save.
        return get("app_update", "off");
    }

    public void setAppUpdate(String value) {
        put("app_update", value);
    }

    public String getAppUpdateImage() {
        return get("app_update_image", "");
    }

    public void setAppUpdateImage(String value) {
        put("app_update_image", value);
    }

    public String getAppUpdateSubtitle() {
        return get("app_update_subtitle", "");
    }

    public void setAppUpdateSubtitle(String value) {
        put("app_update_subtitle", value);
    }

    public String getAppUpdateTitle() {
        return get("app_update_title", "");
    }

    public void setAppUpdateTitle(String value) {
        put("app_update_title", value);
    }

    public String getAppUpdateUrl() {
        return get("app_update_url", "");
    }

    public void setAppUpdateUrl(String value) {
        put("app_update_url", value);
    }

    public Integer getAppUpdateVersion() {
        // -1 when the key is absent, whether never saved or removed because the response had no
        // version. It is declared Integer but never returns null, since getInt yields a primitive.
        return sharedPreferences.getInt("app_update_version", -1);
    }

    public void setAppUpdateVersion(Integer value) {
        // Removing rather than writing a number makes the getter fall back to -1, the same as
        // before any save.
        if (value == null) {
            sharedPreferences.edit().remove("app_update_version").apply();
        } else {
            // Reached only with a non-null value, so the unboxing for putInt cannot throw.
            sharedPreferences.edit().putInt("app_update_version", value).apply();
        }
    }

    public String getCustomBannerHome() {
        // Defaults to "off" while its image, image type, title, open type and URL default to "",
        // so before any save every part of the home banner is empty.
        return get("custom_banner_home", "off");
    }

    public void setCustomBannerHome(String value) {
        put("custom_banner_home", value);
    }

    public String getCustomBannerHomeImage() {
        return get("custom_banner_home_image", "");
    }

    public void setCustomBannerHomeImage(String value) {
        put("custom_banner_home_image", value);
    }

    public String getCustomBannerHomeImageMedium() {
        return get("custom_banner_home_image_medium", "");
    }

    public void setCustomBannerHomeImageMedium(String value) {
        put("custom_banner_home_image_medium", value);
    }

    public String getCustomBannerHomeImageMediumType() {
        return get("custom_banner_home_image_medium_type", "");
    }

    public void setCustomBannerHomeImageMediumType(String value) {
        put("custom_banner_home_image_medium_type", value);
    }

    public String getCustomBannerHomeImageType() {
        return get("custom_banner_home_image_type", "");
    }

    public void setCustomBannerHomeImageType(String value) {
        put("custom_banner_home_image_type", value);
    }

    public String getCustomBannerHomeMedium() {
        // The medium banner mirrors the home banner: "off" by default, with each of its text and
        // link keys defaulting to "".
        return get("custom_banner_home_medium", "off");
    }

    public void setCustomBannerHomeMedium(String value) {
        put("custom_banner_home_medium", value);
    }

    public String getCustomBannerHomeMediumOpenType() {
        return get("custom_banner_home_medium_open_type", "");
    }

    public void setCustomBannerHomeMediumOpenType(String value) {
        put("custom_banner_home_medium_open_type", value);
    }

    public String getCustomBannerHomeMediumTitle() {
        return get("custom_banner_home_medium_title", "");
    }

    public void setCustomBannerHomeMediumTitle(String value) {
        put("custom_banner_home_medium_title", value);
    }

    public String getCustomBannerHomeMediumUrl() {
        return get("custom_banner_home_medium_url", "");
    }

    public void setCustomBannerHomeMediumUrl(String value) {
        put("custom_banner_home_medium_url", value);
    }

    public String getCustomBannerHomeOpenType() {
        return get("custom_banner_home_open_type", "");
    }

    public void setCustomBannerHomeOpenType(String value) {
        put("custom_banner_home_open_type", value);
    }

    public String getCustomBannerHomeTitle() {
        return get("custom_banner_home_title", "");
    }

    public void setCustomBannerHomeTitle(String value) {
        put("custom_banner_home_title", value);
    }

    public String getCustomBannerHomeUrl() {
        return get("custom_banner_home_url", "");
    }

    public void setCustomBannerHomeUrl(String value) {
        put("custom_banner_home_url", value);
    }

    public String getHomeAdsManual() {
        // Defaults to "off"; its button, description, image, subtitle, title, type and URL default
        // to "", while the two colours default to "#FFFFFF".
        return get("home_ads_manual", "off");
    }

    public void setHomeAdsManual(String value) {
        put("home_ads_manual", value);
    }

    public String getHomeAdsManualButton() {
        return get("home_ads_manual_button", "");
    }

    public void setHomeAdsManualButton(String value) {
        put("home_ads_manual_button", value);
    }

    public String getHomeAdsManualButtonColor() {
        // "#FFFFFF" until set. Like every string here, the stored value is returned as sent,
        // without being parsed as a colour.
        return get("home_ads_manual_button_color", "#FFFFFF");
    }

    public void setHomeAdsManualButtonColor(String value) {
        put("home_ads_manual_button_color", value);
    }

    public String getHomeAdsManualDescription() {
        return get("home_ads_manual_description", "");
    }

    public void setHomeAdsManualDescription(String value) {
        put("home_ads_manual_description", value);
    }

    public String getHomeAdsManualImage() {
        return get("home_ads_manual_image", "");
    }

    public void setHomeAdsManualImage(String value) {
        put("home_ads_manual_image", value);
    }

    public String getHomeAdsManualSubtitle() {
        return get("home_ads_manual_subtitle", "");
    }

    public void setHomeAdsManualSubtitle(String value) {
        put("home_ads_manual_subtitle", value);
    }

    public String getHomeAdsManualTextColor() {
        // Shares the "#FFFFFF" default with the button colour, so before any save the text and
        // button colours are equal.
        return get("home_ads_manual_text_color", "#FFFFFF");
    }

    public void setHomeAdsManualTextColor(String value) {
        put("home_ads_manual_text_color", value);
    }

    public String getHomeAdsManualTitle() {
        return get("home_ads_manual_title", "");
    }

    public void setHomeAdsManualTitle(String value) {
        put("home_ads_manual_title", value);
    }

    public String getHomeAdsManualType() {
        return get("home_ads_manual_type", "");
    }

    public void setHomeAdsManualType(String value) {
        put("home_ads_manual_type", value);
    }

    public String getHomeAdsManualUrl() {
        return get("home_ads_manual_url", "");
    }

    public void setHomeAdsManualUrl(String value) {
        put("home_ads_manual_url", value);
    }

}
