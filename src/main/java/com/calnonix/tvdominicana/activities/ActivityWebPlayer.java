package com.calnonix.tvdominicana.activities;

import android.webkit.WebSettings;

/**
 * A web page that plays media: ActivityWebView with JavaScript on and media that starts without a
 * user gesture.
 */
public class ActivityWebPlayer extends ActivityWebView {

    @Override
    void applySettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
