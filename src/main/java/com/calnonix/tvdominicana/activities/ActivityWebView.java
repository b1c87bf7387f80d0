package com.calnonix.tvdominicana.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.calnonix.tvdominicana.R;

/**
 * Shows the page of the "url" extra in a WebView under a toolbar titled with the "title" extra;
 * the toolbar's back button closes the screen.
 */
public class ActivityWebView extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.web_view);
        // Links open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        applySettings(webView.getSettings());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    void applySettings(WebSettings settings) {
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
