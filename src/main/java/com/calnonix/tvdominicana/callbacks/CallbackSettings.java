package com.calnonix.tvdominicana.callbacks;

/**
 * The admin settings behind AdsPref: each field is the value of the getter of the same name.
 */
public class CallbackSettings {

    public String status = "";
    public String ad_status;
    public String ad_type;
    public String gdrive_key;
    public String gdrive_key_down;
    public String home_featured_visible;
    public String home_news_title;
    public String home_news_visible;
    public String home_random_visible;
    public String home_recent_visible;
    public String home_recommend_visible;
    public int interstitial_ad_interval;
    public String interstitial_init_active;
    public String list_grid_mode;
    public String open_ads_interstitial;

}
