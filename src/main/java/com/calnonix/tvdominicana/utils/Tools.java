/*
 * Helpers shared by the screens: theme and system-bar colouring, connectivity checks, the IPTV
 * storage-permission request, notification launches, time and progress arithmetic for the player,
 * a web dialog, and the long-press sheet for radios and channels. The theme is applied with
 * getTheme before setContentView, and the bar helpers afterwards. The two public sheet methods
 * wrap their own Room DAO in a Favourite, so showSheet builds one sheet for both item types and
 * checks, adds or removes favourites without knowing which table it touches.
 */
package com.calnonix.tvdominicana.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.bumptech.glide.Glide;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.VideoActivityDetails;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabase;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabaseChannel;
import com.calnonix.tvdominicana.database.dao.fav.ChannelEntity;
import com.calnonix.tvdominicana.database.dao.fav.DAO;
import com.calnonix.tvdominicana.database.dao.fav.DAOChannel;
import com.calnonix.tvdominicana.database.dao.fav.RadioEntity;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.models.Channel;
import com.calnonix.tvdominicana.models.Radio;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

public class Tools {

    /**
     * The activity argument is not kept; the instance methods take the activity they need as a
     * parameter of their own.
     */
    public Tools(Activity activity) {
    }

    /** Applies the chosen theme (ThemePref 0 light, 1 dark, 2 primary); call it before setContentView. */
    public static void getTheme(Activity activity) {
        // Any value other than 1 or 2, unknown ones included, falls back to the light AppTheme.
        int theme = new ThemePref(activity).getCurrentTheme();
        if (theme == 1) {
            activity.setTheme(R.style.AppTheme_Dark);
        } else if (theme == 2) {
            activity.setTheme(R.style.AppTheme_Primary);
        } else {
            activity.setTheme(R.style.AppTheme);
        }
    }

    /**
     * Colours are resource ids, resolved here through ContextCompat; lightIcons true asks for dark
     * status-bar icons suited to a light bar.
     */
    private static void bars(Activity activity, int statusColor, int navigationColor, boolean lightIcons) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and system-bar backgrounds enabled for the window to
        // paint the colours set next; without them setStatusBarColor shows no change.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, statusColor));
        window.setNavigationBarColor(ContextCompat.getColor(activity, navigationColor));
        // Only the status-bar icons are switched; the navigation-bar icons keep their current
        // appearance.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(lightIcons);
    }

    /** The light bars with dark icons, or (false) light icons over the status bar colour set by the caller. */
    public static void lightStatusBar(Activity activity, boolean isLight) {
        if (isLight) {
            bars(activity, R.color.colorLight, R.color.colorLight, true);
        } else {
            // This branch leaves colours and flags alone and only makes the status-bar icons
            // light.
            WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                    .setAppearanceLightStatusBars(false);
        }
    }

    public static void darkNavigation(Activity activity) {
        // Dark toolbar colour for the status bar and dark background for the navigation bar, both
        // with light icons.
        bars(activity, R.color.colorToolbarDark, R.color.colorBackgroundDark, false);
    }

    public static void primaryNavigation(Activity activity) {
        // Both bars take the dark primary colour with light icons.
        bars(activity, R.color.colorPrimaryDark, R.color.colorPrimaryDark, false);
    }

    public static void primaryStatusBar(Activity activity, boolean isLight) {
        // Primary status bar over a light navigation bar; isLight picks dark (true) or light
        // (false) status-bar icons.
        bars(activity, R.color.colorPrimaryDark, R.color.colorLight, isLight);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Takes a colour value, not a resource id like the other bar helpers, and sets no window
        // flags.
        activity.getWindow().setStatusBarColor(color);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network counts as offline; the check uses the deprecated
        // NetworkInfo API.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnect(Context context) {
        // Gives exactly the same answer as isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    /** Asks for the files permission of the IPTV playlists (request code 102); a granted one answers at once. */
    public static void requestPermissionIptv(Activity activity) {
        // The result arrives in the activity's onRequestPermissionsResult with request code 102,
        // which the caller must match there.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
    }

    /** A launch intent that carries a channel (VideoActivityDetails' extras) opens that channel. */
    public static void notificationOpenHandler(Activity activity, Intent intent) {
        // Only the str_channel_id extra is checked, but all extras are copied to the detail
        // screen; the notification flag is set before it starts.
        if (intent != null && intent.getStringExtra("str_channel_id") != null) {
            Constant.notification_received_screen = true;
            activity.startActivity(new Intent(activity, VideoActivityDetails.class).putExtras(intent));
        }
    }

    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // A zero or negative total gives 0 instead of dividing by zero.
        if (totalDuration <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps whole percents: 30,000 ms of 120,000 gives 3,000,000 /
        // 120,000 = 25.
        return (int) (currentDuration * 100 / totalDuration);
    }

    public static long getSeekFromPercentage(int percentage, long totalDuration) {
        // The inverse of getProgressPercentage: 25 percent of 120,000 ms gives 3,000,000 / 100 =
        // 30,000.
        return totalDuration * percentage / 100;
    }

    /** "M:SS", or "H:MM:SS" from an hour on. */
    public static String milliSecondsToTimer(long milliseconds) {
        // Negative input is clamped to zero, and integer division drops the leftover milliseconds.
        long seconds = Math.max(0, milliseconds) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        // Locale.US keeps the digits ASCII whatever the device language is.
        String secs = String.format(java.util.Locale.US, "%02d", seconds % 60);
        if (hours > 0) {
            // 3,725,000 ms gives 3,725 s, which is 1 h, 2 min and 5 s, so "1:02:05"; minutes are
            // zero-padded only when hours are shown.
            return hours + ":" + String.format(java.util.Locale.US, "%02d", minutes) + ":" + secs;
        }
        // Under an hour the minutes are unpadded: 125,000 ms gives "2:05".
        return minutes + ":" + secs;
    }

    /** "HH:MM" (hours and minutes) to milliseconds. */
    public long convertToMilliSeconds(String time) {
        // Needs at least two colon-separated numbers and ignores any third part: "01:30" gives 1 ×
        // 3,600,000 + 30 × 60,000 = 5,400,000; no colon throws ArrayIndexOutOfBoundsException and
        // non-digits throw NumberFormatException.
        String[] parts = time.split(":");
        return Long.parseLong(parts[0].trim()) * 3600000L + Long.parseLong(parts[1].trim()) * 60000L;
    }

    /** A dialog titled title whose WebView shows urlOrHtml: a web address, or else HTML text. */
    public void policyWebNotifierShow(Activity activity, View parent, String urlOrHtml, String title) {
        WebView webView = new WebView(activity);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // Only an http or https prefix counts as an address; anything else is rendered as HTML
        // with no base URL.
        if (urlOrHtml.startsWith("http://") || urlOrHtml.startsWith("https://")) {
            webView.loadUrl(urlOrHtml);
        } else {
            webView.loadDataWithBaseURL(null, urlOrHtml, "text/html", "UTF-8", null);
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }

    /**
     * Lets showSheet check, add and remove a favourite without knowing whether a radio or a
     * channel table is behind it.
     */
    private interface Favourite {
        boolean saved();

        void save();

        void delete();
    }

    public void showBottomSheetDialog(Activity activity, View parent, Radio radio) {
        // Radio favourites live in the radio database and are matched by radio_id.
        final DAO db = AppDatabase.getDb(activity).get();
        showSheet(activity, parent, radio.radio_name, radio.category_name, radio.radio_image,
                activity.getString(R.string.share_radio_text), new Favourite() {
                    public boolean saved() {
                        return db.getRadio(radio.radio_id) != null;
                    }

                    public void save() {
                        db.insertRadio(RadioEntity.entity(radio));
                    }

                    public void delete() {
                        db.deleteRadio(radio.radio_id);
                    }
                });
    }

    public void showBottomSheetDialogChannelsArea(Activity activity, View parent, Channel channel) {
        // Channel favourites live in the channel database and are matched by channel_id.
        final DAOChannel db = AppDatabaseChannel.getDb(activity).get();
        showSheet(activity, parent, channel.channel_name, channel.category_name, channel.channel_image,
                activity.getString(R.string.share_channel_text), new Favourite() {
                    public boolean saved() {
                        return db.getChannel(channel.channel_id) != null;
                    }

                    public void save() {
                        db.insertChannel(ChannelEntity.entity(channel));
                    }

                    public void delete() {
                        db.deleteChannel(channel.channel_id);
                    }
                });
    }

    public void showBottomSheetDialogNewsInfo(Activity activity, View parent, Channel channel) {
        // News items use the channel sheet and are stored among the channel favourites.
        showBottomSheetDialogChannelsArea(activity, parent, channel);
    }

    /**
     * The item's sheet (include_bottom_sheet), as the favourites pages build theirs: favourite
     * add/remove (only while online), share, report by e-mail; each closes the sheet.
     */
    private void showSheet(Activity activity, View parent, String name, String category, String image,
                           String shareText, Favourite favourite) {
        // Inflated without a parent because the dialog supplies the container when setContentView
        // runs.
        View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet, null);
        FrameLayout sheet = view.findViewById(R.id.bottom_sheet);
        ImageView imgFavorite = view.findViewById(R.id.img_favorite);
        ImageView imgShare = view.findViewById(R.id.img_share);
        ImageView imgReport = view.findViewById(R.id.img_report);
        TextView txtFavorite = view.findViewById(R.id.txt_favorite);
        ((TextView) view.findViewById(R.id.sheet_radio_name)).setText(name);
        ((TextView) view.findViewById(R.id.sheet_category_name)).setText(category);
        Glide.with(activity).load(image).placeholder(R.drawable.app_splash_icon)
                .into((ImageView) view.findViewById(R.id.sheet_radio_image));

        // Only theme 1 counts as dark; the primary theme gets the light sheet.
        boolean dark = new ThemePref(activity).getCurrentTheme() == 1;
        sheet.setBackground(ContextCompat.getDrawable(activity, dark ? R.drawable.bg_rounded_dark : R.drawable.bg_rounded_default));
        int tint = ContextCompat.getColor(activity, dark ? R.color.white : R.color.grey_dark);
        imgFavorite.setColorFilter(tint);
        imgShare.setColorFilter(tint);
        imgReport.setColorFilter(tint);
        // Read once for the initial label and icon; the click handler asks again, so it acts on
        // the table's state at the moment of the tap.
        boolean saved = favourite.saved();
        txtFavorite.setText(saved ? R.string.favorite_remove : R.string.favorite_add);
        imgFavorite.setImageResource(saved ? R.drawable.ic_menu_favorite : R.drawable.ic_menu_favorite_outline);

        BottomSheetDialog dialog = new BottomSheetDialog(activity, dark ? R.style.SheetDialogDark : R.style.SheetDialogLight);

        view.findViewById(R.id.btn_favorite).setOnClickListener(v -> {
            // Offline, the tap changes nothing and shows no message, but the sheet still closes.
            if (isNetworkAvailable(activity)) {
                if (favourite.saved()) {
                    favourite.delete();
                    Snackbar.make(parent, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                } else {
                    favourite.save();
                    Snackbar.make(parent, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                }
            }
            dialog.dismiss();
        });
        view.findViewById(R.id.btn_share).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The shared text is the share line, the item name, then the app name and its store
            // page built from this package name.
            share.putExtra(Intent.EXTRA_TEXT, shareText + " - " + name + "\n" + activity.getString(R.string.app_name)
                    + " - https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(Intent.createChooser(share, activity.getString(R.string.choose_app_share)));
            dialog.dismiss();
        });
        view.findViewById(R.id.btn_report).setOnClickListener(v -> {
            // The mailto: data limits the chooser to e-mail apps; with none installed the chooser
            // start throws ActivityNotFoundException, which is caught just below.
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.report_email)});
            email.putExtra(Intent.EXTRA_SUBJECT, "Report " + name + " issue in " + activity.getString(R.string.app_name));
            email.putExtra(Intent.EXTRA_TEXT, "Device OS version : " + Build.VERSION.RELEASE
                    + "\nDevice : " + Build.MANUFACTURER + " " + Build.MODEL
                    + "\n" + activity.getString(R.string.report_description_email_body) + " ");
            try {
                activity.startActivity(Intent.createChooser(email, activity.getString(R.string.menu_report)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        });

        // The dialog is created before the listeners, so each lambda dismisses the same dialog
        // that is shown here.
        dialog.setContentView(view);
        dialog.show();
    }
}
