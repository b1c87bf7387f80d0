/*
 * Asks the user to grant a file permission before the player opens. The allow button hands the
 * request to Tools.requestPermissionIptv, and the system's answer comes back to
 * onRequestPermissionsResult: a grant under request code 102 stores acceptance in SharedPref,
 * starts IPTVActivity and closes the task. The later button opens an OK/Cancel dialog. OK repeats
 * the allow click, and Cancel shows a toast and closes this activity. ThemePref's current theme,
 * where 1 selects the dark drawables, picks the backgrounds for the scroll view and for the two
 * private dialog builders, which show a WebView loading the privacy string resource.
 */
package com.calnonix.tvdominicana.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calnonix.tvdominicana.BuildConfig;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.iptvplayer.view.IPTVActivity;
import com.calnonix.tvdominicana.utils.Tools;

/**
 * The views and helpers live in package-private fields that onCreate fills, so the layout
 * activity_permission_files must hold every id looked up there, because each view is used straight
 * after lookup.
 */
public class ActivityPermissionFiles extends AppCompatActivity {

    Button btnAllowPermission, btnLater;
    TextView txtPermissionMessage, txtAppVersion;
    TextView txtPrivacyPolicy;
    SharedPref sharedPref;
    ThemePref themePref;
    RelativeLayout parent_view;
    ScrollView scrollView;
    Tools tools;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, so whatever it applies to the activity is in place
        // before the layout is inflated.
        Tools.getTheme(ActivityPermissionFiles.this);
        setContentView(R.layout.activity_permission_files);

        sharedPref = new SharedPref(this);
        themePref = new ThemePref(this);
        tools = new Tools(ActivityPermissionFiles.this);

        btnAllowPermission = findViewById(R.id.btn_allow_permission);
        btnLater = findViewById(R.id.btn_later);

        txtPermissionMessage = findViewById(R.id.txt_permission_message);
        txtAppVersion = findViewById(R.id.txt_app_version);

        txtPrivacyPolicy = findViewById(R.id.txt_privacy_policy);
        scrollView = findViewById(R.id.scroll_view);
        parent_view = findViewById(R.id.parent_view);

        // Whatever Tools requests, only a result carrying request code 102 is acted on below.
        btnAllowPermission.setOnClickListener(view -> Tools.requestPermissionIptv(ActivityPermissionFiles.this));

        // Declining gives a second chance. OK re-runs the allow button's listener through
        // callOnClick, so both paths make the same request. Cancel finishes only this activity,
        // not the whole task.
        btnLater.setOnClickListener(view -> showMessageOKCancel(getString(R.string.youneed),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btnAllowPermission.callOnClick();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Toast.makeText(ActivityPermissionFiles.this, getString(R.string.accept_permission),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }));

        // With VERSION_NAME "1.72" this reads as the version label, a space, then 1.72.
        txtAppVersion.setText(getString(R.string.sub_about_app_version)
                + " " + BuildConfig.VERSION_NAME);

        // The message string is parsed as HTML, so its markup shows as styled text rather than
        // literal tags.
        txtPermissionMessage.setText(Html.fromHtml(getString(R.string.permission_message_files)));

        // The privacy link uses Tools' dialog with parent_view, the privacy string and the privacy
        // title, not this class's own dialog builders.
        txtPrivacyPolicy.setOnClickListener(view -> tools.policyWebNotifierShow(ActivityPermissionFiles.this, parent_view,
                getString(R.string.privacy) ,getString(R.string.title_setting_privacy)));

        if (themePref.getCurrentTheme() == 1) { // Dark Themes
            scrollView.setBackgroundResource(R.drawable.bg_rounded_corner_dark);
        } else {
            scrollView.setBackgroundResource(R.drawable.bg_rounded_corner);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 102 is handled. Any other code falls through to break and is ignored.
        switch (requestCode) {
            case 102: {
                // Only grantResults[0] decides, so when several permissions are requested only the
                // first counts. An empty array, which Android can deliver when a request is
                // interrupted, is treated like a denial and leaves this screen open.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sharedPref.setIsPermissionAccepted(true);
                    startActivity(new Intent(getApplicationContext(), IPTVActivity.class));
                    // finishAffinity closes this activity and the ones below it in its task, so
                    // Back from IPTVActivity does not return here.
                    finishAffinity();
                }
            }
            break;
        }
    }

    /**
     * Each listener runs when its button is clicked, and an AlertDialog dismisses itself after a
     * button click, so neither listener has to dismiss it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListner) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_ok), okListener)
                .setNegativeButton(getString(R.string.btn_cancel), cancelListner)
                .create()
                .show();
    }

    /**
     * Builds a dialog from custom_dialog_html_view_privacy with the app name as header and the
     * privacy-setting title as subtitle. Its WebView loads the privacy string resource as a URL.
     * The OK button dismisses the dialog, and Back cancels it because it is cancelable.
     */
    private void policyWebNotifierShow() {
        LayoutInflater inflater = LayoutInflater.from(ActivityPermissionFiles.this);
        View subView = inflater.inflate(R.layout.custom_dialog_html_view_privacy, null);
        TextView txtHeader = subView.findViewById(R.id.txt_title);
        TextView txtSubTitle = subView.findViewById(R.id.txt_subtitle);
        txtHeader.setText(getString(R.string.app_name));
        txtSubTitle.setText(getString(R.string.title_setting_privacy));
        Button trackButton = subView.findViewById(R.id.ok_btn);
        WebView webView = subView.findViewById(R.id.webview);
        // Both themes use white button text, and only the view background and button fill change
        // with the theme.
        if (themePref.getCurrentTheme() == 1) { // Dark Themes
            subView.setBackgroundResource(R.drawable.color_light_dark);
            trackButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));
            trackButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        } else {
            subView.setBackgroundResource(R.drawable.color_normal);
            trackButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            trackButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        // JavaScript is enabled for the loaded page. Zoom support is switched on while the
        // built-in zoom controls stay off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.isForceDarkAllowed();
        }
        webView.loadUrl(getResources().getString(R.string.privacy));
        AlertDialog.Builder alert = new AlertDialog.Builder(ActivityPermissionFiles.this);
        alert.setView(subView);
        AlertDialog alertDialog = alert.create();
        alertDialog.setCancelable(true);
        // The lambda captures alertDialog, which is effectively final, so the button closes this
        // exact dialog instance.
        trackButton.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
    }

    /**
     * Runs the same steps as policyWebNotifierShow but inflates activity_permission_files as the
     * dialog's view. It therefore relies on that layout also containing txt_title, txt_subtitle,
     * ok_btn and webview.
     */
    private void PermissionNotifierShow() {
        LayoutInflater inflater = LayoutInflater.from(ActivityPermissionFiles.this);
        View subView = inflater.inflate(R.layout.activity_permission_files, null);
        TextView txtHeader = subView.findViewById(R.id.txt_title);
        TextView txtSubTitle = subView.findViewById(R.id.txt_subtitle);
        txtHeader.setText(getString(R.string.app_name));
        txtSubTitle.setText(getString(R.string.title_setting_privacy));
        Button trackButton = subView.findViewById(R.id.ok_btn);
        WebView webView = subView.findViewById(R.id.webview);
        if (themePref.getCurrentTheme() == 1) { // Dark Themes
            subView.setBackgroundResource(R.drawable.color_light_dark);
            trackButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));
            trackButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        } else {
            subView.setBackgroundResource(R.drawable.color_normal);
            trackButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            trackButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.isForceDarkAllowed();
        }
        // As in the other builder, the privacy string is used directly as the URL, so both dialogs
        // show the same page.
        webView.loadUrl(getResources().getString(R.string.privacy));
        AlertDialog.Builder alert = new AlertDialog.Builder(ActivityPermissionFiles.this);
        alert.setView(subView);
        AlertDialog alertDialog = alert.create();
        alertDialog.setCancelable(true);
        trackButton.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
    }


}
