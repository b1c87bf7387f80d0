/*
 * Builds the app's home screen: it inflates one of two layouts based on a radio-mode flag from
 * SharedPrefUpdate, starts two Retrofit requests (home sections and featured items), and fills
 * horizontal RecyclerViews with categories, featured entries and several channel sections. While
 * requests run, a shimmer placeholder replaces the content; the display methods hide it again, and
 * a failed request shows a retry panel. A tap on any item copies that item's fields into static
 * fields of Constant, then branches on a type string to the radio player in MainActivity, the
 * external browser, an in-app web view or one of the stream and video activities, usually stopping
 * radio first and asking MainActivity for an interstitial. A promo card and a bottom banner are
 * configured the same way from stored preference values. Both calls are kept in fields so
 * pull-to-refresh and onDestroy can cancel them, and the failure callbacks ignore cancelled calls.
 */
package com.calnonix.tvdominicana.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.ActivityStreamPlayer;
import com.calnonix.tvdominicana.activities.ActivityWebPlayer;
import com.calnonix.tvdominicana.activities.ActivityWebView;
import com.calnonix.tvdominicana.activities.ExoVideoActivity;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.activities.VideoActivityDetails;
import com.calnonix.tvdominicana.adapters.AdapterHomeCategory;
import com.calnonix.tvdominicana.adapters.AdapterHomeChannel;
import com.calnonix.tvdominicana.adapters.AdapterHomeFetaured;
import com.calnonix.tvdominicana.adapters.AdapterHomeNews;
import com.calnonix.tvdominicana.adapters.AdapterHomeRadio;
import com.calnonix.tvdominicana.adapters.AdapterHomeRecommend;
import com.calnonix.tvdominicana.callbacks.CallbackFeatured;
import com.calnonix.tvdominicana.callbacks.CallbackHome;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.models.Category;
import com.calnonix.tvdominicana.models.Channel;
import com.calnonix.tvdominicana.models.Featured;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.rests.RestAdapter;
import com.calnonix.tvdominicana.utils.AdsManager;
import com.calnonix.tvdominicana.utils.Constant;
import com.calnonix.tvdominicana.utils.ItemOffsetDecoration;
import com.calnonix.tvdominicana.utils.Tools;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lifecycle order matters here: onAttach must run first to set activity, which onCreateView then
 * uses to build every preference helper. All view lookups go through the view field, so every
 * helper below assumes onCreateView has already run. The network callbacks call back into this
 * fragment and touch its views, which is why both calls are cancelled in onDestroy.
 */
public class FragmentHome extends Fragment {

    /**
     * Root of whichever home layout onCreateView inflated. Every findViewById in this class
     * searches this tree, so the ids used below have to exist in the layout that was chosen.
     */
    private View view;
    /**
     * Host activity, cast once in onAttach. Most navigation helpers used by the click handlers,
     * such as clickPlayList, showInterstitialAd and the bottom sheets, are called on it.
     */
    private MainActivity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last home-sections request. It is kept so the refresh listener and onDestroy can cancel it
     * while it is still in flight. Each requestAction replaces it with a fresh Call, because a
     * Retrofit Call can be enqueued only once.
     */
    private Call<CallbackHome> callbackCall = null;
    /**
     * Last featured-list request, handled in the same way as callbackCall and replaced on every
     * refresh.
     */
    private Call<CallbackFeatured> callbackCallFeatured = null;
    /**
     * Holds count_total from the last successful featured response. It starts at 0 and is
     * overwritten on each refresh.
     */
    private int postTotal = 0;
    AdsManager adsManager;
    AdsPref adsPref;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    LinearLayout lytCategory;
    LinearLayout lytRecent;
    LinearLayout lytFeatured;
    LinearLayout lytRandom;
    RelativeLayout lytContent;
    /**
     * Views of the manually configured promo card. Only lyt_ads_manual is looked up in
     * onCreateView; the others are looked up inside showAdsManual, and only when the card is
     * switched on.
     */
    LinearLayout lyt_ads_manual, btn_open, ads_manual_container, background_ads_manual;
    TextView txt_title_ads_manual, txt_subtitle_ads_manual, text_btn_open;
    ImageView img_mini_ads_manual;
    ThemePref themePref;
    RelativeLayout bottomBannerView;
    /**
     * Placeholder shown in place of lytContent while requests are running; swipeProgress starts
     * and stops its animation.
     */
    private ShimmerFrameLayout lytShimmer;

    public FragmentHome() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any host other than
        // MainActivity, because many later calls need MainActivity-specific methods.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These helpers are built from activity, which is set in onAttach. onAttach runs before
        // onCreateView in the fragment lifecycle, so the field is never null at this point.
        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        sharedPrefUpdate = new SharedPrefUpdate(activity);
        adsPref = new AdsPref(activity);
        adsManager = new AdsManager(activity);
        // getAppRadioMode must not return null, since equals is called on its result. The value
        // "on" selects fragment_home; any other value selects fragment_home_channel. Both layouts
        // are then searched for the same ids below.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_home_channel, container, false);
        }

        // The lookups that follow are unconditional. If the chosen layout lacks one of these ids,
        // the field is null and the first later use throws.
        lytShimmer = view.findViewById(R.id.shimmer_view_container);
        lytContent = view.findViewById(R.id.lyt_content);
        lytFeatured = view.findViewById(R.id.lyt_featured);
        lytCategory = view.findViewById(R.id.lyt_category);
        lytRecent = view.findViewById(R.id.lyt_recent);
        lytRandom = view.findViewById(R.id.lyt_random);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Tints the pull-to-refresh spinner with the primary colour resource.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        lyt_ads_manual = view.findViewById(R.id.lyt_ads_manual);
        // Pull-to-refresh first cancels any request still in flight, so a late response from the
        // old call cannot fill the lists after the new one. Cancelled calls reach onFailure, where
        // isCanceled keeps them from showing the error panel.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // isExecuted is true once the call has been enqueued, so only requests actually
            // started are cancelled. The null check covers a refresh that happens before the
            // delayed request runnable has created the call.
            if (callbackCall != null && callbackCall.isExecuted())
                callbackCall.cancel();
            if (callbackCallFeatured != null && callbackCallFeatured.isExecuted())
                callbackCallFeatured.cancel();
            requestAction();
        });
        // Starts the first load, then sets up the promo card, the bottom banner and the native ad.
        // These three read only stored preferences and do not wait for the network.
        requestAction();
        showAdsManual();
        showCustomBannerAds();
        LoadNative();
        return view;
    }

    private void LoadNative() {
        // Hands the mediumNativeAdView container and the argument 1 to AdsManager, which decides
        // what is shown there.
        adsManager.loadNativeAdView(view.findViewById(R.id.mediumNativeAdView), 1);
    }

    //Home Screen Custom Bottom Banner
    public void showCustomBannerAds() {
        // getCustomBannerHome must be non-null because equals is called on it. Only the exact
        // value "on" shows the banner; any other value falls to the else branch, which hides it.
        if (sharedPrefUpdate.getCustomBannerHome().equals("on")) {
            LinearLayout lyt_custom_banner = view.findViewById(R.id.lyt_custom_banner);
            RelativeLayout custom_banner = view.findViewById(R.id.custom_banner);
            LinearLayout layout_webview_custom_banner = view.findViewById(R.id.layout_webview_custom_banner);
            ImageView info_custom_banner = view.findViewById(R.id.info_custom_banner);
            ImageView img_custom_banner = view.findViewById(R.id.img_custom_banner);
            WebView webview_custom_banner = view.findViewById(R.id.webview_custom_banner);
            // Tools is created once per call and captured by both click lambdas below, so the same
            // instance serves the privacy icon and the banner tap.
            Tools tools = new Tools(activity);
            lyt_custom_banner.setVisibility(View.VISIBLE);
            // The info icon opens the privacy text through policyWebNotifierShow, anchored to
            // main_content. That view is looked up on the activity rather than on this fragment's
            // view, so the id has to exist in the activity layout.
            info_custom_banner.setOnClickListener(v -> tools.policyWebNotifierShow(activity, activity.findViewById(R.id.main_content),
                    this.getString(R.string.privacy), this.getString(R.string.title_setting_privacy)));
            // The image type chooses which container is visible: "html" shows the WebView
            // container and hides the info icon; any other value does the reverse. Both the image
            // load and the WebView load below still run in either case; only visibility differs.
            if (sharedPrefUpdate.getCustomBannerHomeImageType().equals("html")) {
                info_custom_banner.setVisibility(View.GONE);
                layout_webview_custom_banner.setVisibility(View.VISIBLE);
            } else {
                layout_webview_custom_banner.setVisibility(View.GONE);
                info_custom_banner.setVisibility(View.VISIBLE);
            }
            // Glide fetches the banner image URL into img_custom_banner, showing banner_ads until
            // it arrives. DiskCacheStrategy.ALL keeps both the downloaded data and the decoded
            // result on disk, so later visits can load it without the network.
            Glide.with(activity)
                    .load(sharedPrefUpdate.getCustomBannerHomeImage())
                    .placeholder(R.drawable.banner_ads)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_custom_banner);
            // A banner tap reads the open type again at click time, so a preference changed after
            // setup still takes effect. "info" shows the URL in the notifier, "web" opens the
            // external browser, "webview" opens ActivityWebView and "player" opens
            // ExoVideoActivity. Any other value does nothing.
            img_custom_banner.setOnClickListener(v -> {
                if (sharedPrefUpdate.getCustomBannerHomeOpenType().equals("info")) {
                    tools.policyWebNotifierShow(activity, activity.findViewById(R.id.main_content),
                            sharedPrefUpdate.getCustomBannerHomeUrl(), sharedPrefUpdate.getCustomBannerHomeTitle());
                } else if (sharedPrefUpdate.getCustomBannerHomeOpenType().equals("web")) {
                    // ACTION_VIEW with the parsed URL goes to whatever app handles it. If no app
                    // can handle it, startActivity throws ActivityNotFoundException.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getCustomBannerHomeUrl())));
                } else if (sharedPrefUpdate.getCustomBannerHomeOpenType().equals("webview")) {
                    // ActivityWebView receives only the "url" and "title" extras; the radio keeps
                    // playing on this path because stopRadio is not called.
                    Intent intent = new Intent(getActivity(), ActivityWebView.class);
                    intent.putExtra("url", sharedPrefUpdate.getCustomBannerHomeUrl());
                    intent.putExtra("title", sharedPrefUpdate.getCustomBannerHomeTitle());
                    startActivity(intent);
                } else if (sharedPrefUpdate.getCustomBannerHomeOpenType().equals("player")) {
                    // Stops any playing radio before the video player starts, so the two streams
                    // do not play at the same time.
                    stopRadio();
                    Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                    intent.putExtra("url", sharedPrefUpdate.getCustomBannerHomeUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getCustomBannerHomeTitle());
                    intent.putExtra("str_category_name", "");
                    intent.putExtra("str_channel_image", sharedPrefUpdate.getCustomBannerHomeImage());
                    intent.putExtra("str_channel_url", sharedPrefUpdate.getCustomBannerHomeUrl());
                    intent.putExtra("str_channel_description", "");
                    // The channel type extra is the literal open type ("player"), and the banner
                    // URL fills "url", "str_channel_url" and "str_video_id". The category and
                    // description extras are empty strings.
                    intent.putExtra("str_channel_type", sharedPrefUpdate.getCustomBannerHomeOpenType());
                    intent.putExtra("str_video_id", sharedPrefUpdate.getCustomBannerHomeUrl());
                    startActivity(intent);
                }
            });
            // JavaScript is enabled so HTML banners can run scripts, and LOAD_NO_CACHE fetches the
            // content from the network on every load. Pinch zoom is allowed while the on-screen
            // zoom buttons are off, and a hardware layer is used for drawing.
            webview_custom_banner.getSettings().setJavaScriptEnabled(true);
            webview_custom_banner.getSettings().setBuiltInZoomControls(false);
            webview_custom_banner.getSettings().setSupportZoom(true);
            webview_custom_banner.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview_custom_banner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // The WebView loads the same preference value that Glide loads as an image, so for
            // "html" banners that value is expected to be a page address.
            webview_custom_banner.loadUrl(sharedPrefUpdate.getCustomBannerHomeImage());
        } else {
            // hiding banner ads if turned off
            LinearLayout lyt_custom_banner = view.findViewById(R.id.lyt_custom_banner);
            // When the banner is off, only its outer container is hidden; none of its child views
            // are set up.
            lyt_custom_banner.setVisibility(View.GONE);
        }
    }

    private void showAdsManual() {
        // Unlike the banner flag, this value is null-checked first, so a missing preference simply
        // hides the card instead of throwing.
        if (sharedPrefUpdate.getHomeAdsManual() != null && sharedPrefUpdate.getHomeAdsManual().equals("on")) {
            lyt_ads_manual.setVisibility(View.VISIBLE);
            ads_manual_container = view.findViewById(R.id.ads_manual_container);
            background_ads_manual = view.findViewById(R.id.background_ads_manual);
            txt_title_ads_manual = view.findViewById(R.id.txt_title_ads_manual);
            txt_subtitle_ads_manual = view.findViewById(R.id.txt_subtitle_ads_manual);
            text_btn_open = view.findViewById(R.id.text_btn_open);
            img_mini_ads_manual = view.findViewById(R.id.img_mini_ads_manual);
            btn_open = view.findViewById(R.id.btn_open);
            // Card tap handler. It stops radio and removes MainActivity's banner ad before looking
            // at the type. The type getter is called again in each else-if, so the first matching
            // string wins. An unmatched or null type only performs those two common steps.
            lyt_ads_manual.setOnClickListener(v -> {
                // Radio is stopped for every type, including "web" and "html". Several branches
                // call stopRadio again; that call checks Constant.is_playing each time before
                // stopping anything.
                stopRadio();
                ((MainActivity) getActivity()).destroyBannerAdMainActivity();
                // "web" hands the URL to an external app and, unlike the other branches, asks for
                // no interstitial.
                if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("web")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getHomeAdsManualUrl())));
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("webview")) {
                    // For in-app targets, the interstitial is requested right after startActivity,
                    // so it is shown over the newly opened screen.
                    Intent intent = new Intent(getActivity(), ActivityWebView.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("title", sharedPrefUpdate.getHomeAdsManualTitle());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("webplayer")) {
                    stopRadio();
                    // ActivityWebPlayer gets the same two extras as ActivityWebView ("url" and
                    // "title"); only the target class differs.
                    Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("title", sharedPrefUpdate.getHomeAdsManualTitle());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("url")) {
                    stopRadio();
                    // ActivityStreamPlayer receives just the stream URL and a display name under
                    // "str_channel_name".
                    Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("video-detail")) {
                    stopRadio();
                    // The four "video-detail*" types all open VideoActivityDetails with identical
                    // extras. The type string itself goes in "str_channel_type", so the detail
                    // screen can tell them apart. The URL also fills "str_channel_url" and
                    // "str_video_id".
                    Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    intent.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    intent.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    intent.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    intent.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    intent.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("video-detail-exo")) {
                    stopRadio();
                    Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    intent.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    intent.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    intent.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    intent.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    intent.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("video-detail-simple")) {
                    stopRadio();
                    Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    intent.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    intent.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    intent.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    intent.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    intent.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("video-detail-drive")) {
                    stopRadio();
                    Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    intent.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    intent.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    intent.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    intent.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    intent.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("video-full")) {
                    stopRadio();
                    // "video-full" and "video-full-drive" send the same extra set to
                    // ExoVideoActivity instead of the details screen.
                    Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    intent.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    intent.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    intent.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    intent.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    intent.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("video-full-drive")) {
                    stopRadio();
                    Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                    intent.putExtra("url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_name", sharedPrefUpdate.getHomeAdsManualTitle());
                    intent.putExtra("str_category_name", sharedPrefUpdate.getHomeAdsManualSubtitle());
                    intent.putExtra("str_channel_image", sharedPrefUpdate.getHomeAdsManualImage());
                    intent.putExtra("str_channel_url", sharedPrefUpdate.getHomeAdsManualUrl());
                    intent.putExtra("str_channel_description", sharedPrefUpdate.getHomeAdsManualDescription());
                    intent.putExtra("str_channel_type", sharedPrefUpdate.getHomeAdsManualType());
                    intent.putExtra("str_video_id", sharedPrefUpdate.getHomeAdsManualUrl());
                    startActivity(intent);
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("radio")) {
                    ((MainActivity) getActivity()).onItemRadioClick(Constant.item_radio, Constant.position);
                    ((MainActivity) getActivity()).slidingUpPanelLayout();
                    ((MainActivity) getActivity()).showInterstitialAd();
                } else if (sharedPrefUpdate.getHomeAdsManualType() != null && sharedPrefUpdate.getHomeAdsManualType().equals("html")) {
                    // "html" shows a dialog instead of starting an activity. The stored
                    // description is rendered as HTML inside a WebView in custom_dialog_html_view,
                    // with the card image as logo and the title and subtitle above it.
                    View alertLayout = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog_html_view, null);
                    ImageView logo = alertLayout.findViewById(R.id.img_logo);
                    Glide.with(getActivity())
                            .load(sharedPrefUpdate.getHomeAdsManualImage())
                            .placeholder(R.drawable.app_splash_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(logo);
                    TextView title = alertLayout.findViewById(R.id.txt_title);
                    TextView subtitle = alertLayout.findViewById(R.id.txt_subtitle);
                    title.setText(sharedPrefUpdate.getHomeAdsManualTitle());
                    subtitle.setText(sharedPrefUpdate.getHomeAdsManualSubtitle());
                    WebView webViewDetail = alertLayout.findViewById(R.id.channel_description);
                    webViewDetail.setBackgroundColor(Color.TRANSPARENT);
                    // The WebView is made non-focusable so it does not take keyboard or D-pad
                    // focus from the dialog.
                    webViewDetail.setFocusableInTouchMode(false);
                    webViewDetail.setFocusable(false);
                    webViewDetail.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The default font size comes from the integer resource font_size, so it can
                    // vary by resource configuration.
                    webViewDetail.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
                    String mimeType = "text/html; charset=UTF-8";
                    String encoding = "utf-8";
                    String colorTheme;
                    // Picks the body text colour for the HTML from the dark-theme flag: #eeeeee
                    // when dark, #000000 otherwise. The string opens a style tag that the literal
                    // "</style>" in the page template below closes.
                    if (sharedPref.getIsDarkTheme()) {
                        colorTheme = "<style type=\"text/css\">body{color: #eeeeee;}";
                    } else {
                        colorTheme = "<style type=\"text/css\">body{color: #000000;}";
                    }
                    String htmlContent = sharedPrefUpdate.getHomeAdsManualDescription();
                    // The page wraps the stored HTML in a head with two style blocks. The first
                    // limits img and figure to 100% width with automatic height, and stretches
                    // iframes to full width. The second sets the body colour. For example, a dark
                    // theme and a description of "<p>Hi</p>" give a body of "<p>Hi</p>" drawn in
                    // #eeeeee on the transparent background.
                    String text = "<html><head>"
                            + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                            + colorTheme
                            + "</style></head>"
                            + "<body>"
                            + htmlContent
                            + "</body></html>";
                    // A null base URL means relative links and image paths in the description have
                    // no page to resolve against, so only absolute URLs load.
                    webViewDetail.loadDataWithBaseURL(null, text, mimeType, encoding, null);
                    AlertDialog.Builder alert = new AlertDialog.Builder(this.getActivity());
                    alert.setView(alertLayout);
                    // The only button closes the dialog. The interstitial request on the next
                    // lines runs as soon as the dialog is shown, not when it is closed.
                    alert.setPositiveButton(R.string.option_ok, (dialog, whichButton) -> dialog.dismiss());
                    alert.show();
                    activity.showInterstitialAd();
                }

            });

            // The open button forwards its tap to the card, so both run exactly the same handler.
            btn_open.setOnClickListener(v -> lyt_ads_manual.callOnClick());
            txt_title_ads_manual.setText(sharedPrefUpdate.getHomeAdsManualTitle());
            txt_subtitle_ads_manual.setText(sharedPrefUpdate.getHomeAdsManualSubtitle());
            text_btn_open.setText(sharedPrefUpdate.getHomeAdsManualButton());

            // Theme 1 uses the server-provided text and button colours on color_dark. Theme 0
            // forces black text on color_light. Any other value uses the server colours on
            // color_normal.
            if (themePref.getCurrentTheme() == 1) {
                //dark mode
                txt_title_ads_manual.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualTextColor()));
                txt_subtitle_ads_manual.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualTextColor()));
                text_btn_open.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualButtonColor()));
                ads_manual_container.setBackgroundResource(R.drawable.color_dark);
            } else if (themePref.getCurrentTheme() == 0) {
                //light mode
                txt_title_ads_manual.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                txt_subtitle_ads_manual.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                text_btn_open.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                ads_manual_container.setBackgroundResource(R.drawable.color_light);

            } else {
                txt_title_ads_manual.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualTextColor()));
                txt_subtitle_ads_manual.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualTextColor()));
                text_btn_open.setTextColor(Color.parseColor(sharedPrefUpdate.getHomeAdsManualButtonColor()));
                ads_manual_container.setBackgroundResource(R.drawable.color_normal);
            }
            // The card thumbnail loads through Glide with the app icon as placeholder and full
            // disk caching, the same settings as the html dialog logo.
            Glide.with(getActivity())
                    .load(sharedPrefUpdate.getHomeAdsManualImage())
                    .placeholder(R.drawable.app_splash_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_mini_ads_manual);
        } else {
            // hiding manual ads if turned off
            lyt_ads_manual.setVisibility(View.GONE);
        }
    }

    /**
     * Stops radio only when the shared Constant.is_playing flag says it is playing, so it is a
     * no-op otherwise.
     */
    private void stopRadio() {
        if (Constant.is_playing) {
            activity.stopRadioServices();
        }
    }

    /**
     * Resets the screen to loading: it hides the failure and empty panels, starts the shimmer,
     * then schedules both requests. showFailedView(false) and showNoItemView(false) each make
     * lytContent visible, but swipeProgress(true) right after hides it again behind the shimmer.
     */
    private void requestAction() {
        showFailedView(false, "");
        showNoItemView(false);
        swipeProgress(true);
        // Each request runs 100 ms later on the main thread's Handler. The featured request is
        // posted second and so starts after the home request. Their responses can still arrive in
        // any order.
        new Handler().postDelayed(this::requestListPostApi, 100);
        new Handler().postDelayed(this::requestFeaturedListPostApi, 100);
    }

    private void requestFeaturedListPostApi() {
        // A new Call is created on every refresh, because a Retrofit Call cannot be enqueued
        // twice. Storing it lets the refresh listener and onDestroy cancel it.
        callbackCallFeatured = RestAdapter.createAPI().getFeatured();
        callbackCallFeatured.enqueue(new Callback<CallbackFeatured>() {
            @Override
            public void onResponse(Call<CallbackFeatured> call, Response<CallbackFeatured> response) {
                CallbackFeatured resp = response.body();
                // status must be non-null when the body is present, since equals is called on it.
                // Any status other than "ok", or an empty body from an HTTP error, is treated as a
                // failure.
                if (resp != null && resp.status.equals("ok")) {
                    // Only a successful featured response updates postTotal; a failed refresh
                    // leaves the previous count in place.
                    postTotal = resp.count_total;
                    displayFeatured(resp.posts);
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<CallbackFeatured> call, Throwable t) {
                // A cancelled call also reaches onFailure. Skipping it keeps a refresh or
                // onDestroy from flashing the error panel, or touching views after teardown.
                if (!call.isCanceled()) onFailRequest();
            }

        });
    }

    private void requestListPostApi() {
        // Home request whose single response feeds the categories and all four channel sections.
        callbackCall = RestAdapter.createAPI().getHome();
        callbackCall.enqueue(new Callback<CallbackHome>() {
            @Override
            public void onResponse(Call<CallbackHome> call, Response<CallbackHome> response) {
                CallbackHome resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    // The order matters: each channel display method calls swipeProgress(false)
                    // and may call showNoItemView. The state of lytContent is therefore set by the
                    // last of them to run (the random section). The shared Constant.item_channel
                    // list is filled by the first one that receives a non-empty list.
                    displayCategories(resp.categories);
                    displayNewsChannel(resp.recentNews);
                    displayRecommendChannel(resp.recentRecommendations);
                    displayRecentChannel(resp.recentChannel);
                    displayRandomChannel(resp.randomChannel);
                    // The "view all" links are wired only after a successful home response; until
                    // then their buttons have no click handler.
                    viewAll();
                } else {
                    // A null body or a non-"ok" status stops the progress state and shows the
                    // failure panel with a retry button.
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<CallbackHome> call, Throwable t) {
                if (!call.isCanceled()) onFailRequest();
            }

        });
    }

    /**
     * Both links wait 250 ms before asking MainActivity to switch to the category or radio
     * section. Each success rebinds the handlers, replacing the previous ones rather than adding
     * more.
     */
    private void viewAll() {
        view.findViewById(R.id.view_all_categories).setOnClickListener(v -> {
            new Handler().postDelayed(() -> activity.selectCategory(), 250);
        });
        view.findViewById(R.id.view_all_radios).setOnClickListener(v -> {
            new Handler().postDelayed(() -> activity.selectRadio(), 250);
        });
    }

    /**
     * Fills the featured strip. The section's visibility follows the getHomeFeaturedVisible flag,
     * but an empty list hides it afterwards whatever the flag says. lyt_featured here and the
     * field lytFeatured are looked up by the same id.
     */
    private void displayFeatured(final ArrayList<Featured> posts) {
        LinearLayout lyt_featured = view.findViewById(R.id.lyt_featured);
        if (adsPref.getHomeFeaturedVisible().equals("on")) {
            lyt_featured.setVisibility(View.VISIBLE);
        } else {
            lyt_featured.setVisibility(View.GONE);
        }
        // The list is passed both to the constructor and to setItems. Each refresh builds a new
        // adapter and replaces the previous one on the RecyclerView.
        AdapterHomeFetaured adapterHomeFetaured = new AdapterHomeFetaured(getActivity(), posts);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewFeatured);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        // The spacing decoration is added only when the list has none, so repeated refreshes do
        // not stack offsets on the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(itemOffsetDecoration);
        // One span in horizontal orientation gives a single row that scrolls sideways. The
        // sections that pass 2 get two stacked rows instead.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapterHomeFetaured);
        adapterHomeFetaured.setItems(posts);
        // Featured tap handler. It removes MainActivity's banner ad, publishes the item to
        // Constant, then branches on featured_type. A null type or an unmatched string falls
        // through to the final else branch.
        adapterHomeFetaured.setOnItemClickListener((v, obj, position) -> {
            ((MainActivity) getActivity()).destroyBannerAdMainActivity();
            // These static Constant fields are overwritten on every tap, whatever the item type,
            // so they always describe the last item tapped in any section of this screen.
            Constant.radio_id = obj.featured_id;
            Constant.radio_name = obj.featured_name;
            Constant.radio_image = obj.featured_image;
            Constant.radio_url = obj.featured_url;
            Constant.radio_type_name = obj.featured_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.featured_description;
            // "radio" hands only the adapter position to MainActivity. The list that position
            // refers to is decided by clickPlayList, not by this handler. The sliding panel is
            // opened and an interstitial requested after that.
            if (obj.featured_type != null && obj.featured_type.equals("radio")) {
                activity.clickPlayList(position);
                activity.slidingUpPanelLayout();
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("web")) {
                // "web" neither stops radio nor asks for an interstitial; the URL goes straight to
                // an external handler.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.featured_url)));
            } else if (obj.featured_type != null && obj.featured_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("title", obj.featured_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("webplayer")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("title", obj.featured_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("html")) {
                // Same HTML dialog as the promo card, but built from this item. The logo uses
                // featured_mini_image, the subtitle is the category name, and the description is
                // the body. The colour rules and the null base URL work the same way.
                View alertLayout = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog_html_view, null);
                ImageView logo = alertLayout.findViewById(R.id.img_logo);
                Glide.with(getActivity())
                        .load(obj.featured_mini_image)
                        .placeholder(R.drawable.app_splash_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(logo);
                TextView title = alertLayout.findViewById(R.id.txt_title);
                TextView subtitle = alertLayout.findViewById(R.id.txt_subtitle);
                title.setText(obj.featured_name);
                subtitle.setText(obj.category_name);
                WebView webViewDetail = alertLayout.findViewById(R.id.channel_description);
                webViewDetail.setBackgroundColor(Color.TRANSPARENT);
                webViewDetail.setFocusableInTouchMode(false);
                webViewDetail.setFocusable(false);
                webViewDetail.getSettings().setDefaultTextEncodingName("UTF-8");
                webViewDetail.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
                String mimeType = "text/html; charset=UTF-8";
                String encoding = "utf-8";
                String colorTheme;
                if (sharedPref.getIsDarkTheme()) {
                    colorTheme = "<style type=\"text/css\">body{color: #eeeeee;}";
                } else {
                    colorTheme = "<style type=\"text/css\">body{color: #000000;}";
                }
                String htmlContent = obj.featured_description;
                String text = "<html><head>"
                        + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                        + colorTheme
                        + "</style></head>"
                        + "<body>"
                        + htmlContent
                        + "</body></html>";
                webViewDetail.loadDataWithBaseURL(null, text, mimeType, encoding, null);
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this.getActivity());
                alert.setView(alertLayout);
                alert.setPositiveButton(R.string.option_ok, (dialog, whichButton) -> dialog.dismiss());
                alert.show();
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("url")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("str_channel_name", obj.featured_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("video-detail")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.featured_url);
                // "user_agent", "str_channel_id" and "str_video_id" all carry featured_id. The
                // target screen receives the same value under three keys.
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("video-detail-exo")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("video-detail-simple")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("video-full")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.featured_type != null && obj.featured_type.equals("video-full-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.featured_url);
                intent.putExtra("user_agent", obj.featured_id);
                intent.putExtra("str_channel_name", obj.featured_name);
                intent.putExtra("str_channel_id", obj.featured_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.featured_image);
                intent.putExtra("str_channel_url", obj.featured_url);
                intent.putExtra("str_channel_description", obj.featured_description);
                intent.putExtra("str_channel_type", obj.featured_type);
                intent.putExtra("str_video_id", obj.featured_id);
                startActivity(intent);
                activity.showInterstitialAd();
            }
        });
        // The check runs after the listener is set, so an empty response still installs an adapter
        // and then hides the whole featured section.
        if (posts.size() == 0) lytFeatured.setVisibility(View.GONE);
    }

    /**
     * Fills the category strip. Unlike the channel sections, it has no visibility flag and
     * publishes nothing to Constant; only an empty list hides it.
     */
    private void displayCategories(final ArrayList<Category> items) {
        AdapterHomeCategory adapterHomeCategory = new AdapterHomeCategory(getActivity(), items);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewCategory);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(itemOffsetDecoration);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapterHomeCategory);
        adapterHomeCategory.setItems(items);
        adapterHomeCategory.setOnItemClickListener((v, obj, position) -> {
            // A 0 ms delay posts the call to the end of the main message queue. The category
            // screen therefore opens after the current click event has finished being processed.
            // The radio count travels with the id, name and image.
            new Handler().postDelayed(() -> activity.openCategoryDetail(obj.cid, obj.category_name, obj.category_image, obj.radio_count), 0);
        });

        // lytCategory is hidden when there are no categories; the rest of the screen is
        // unaffected, unlike an empty channel section, which calls showNoItemView.
        if (items.size() == 0) lytCategory.setVisibility(View.GONE);
    }

    /**
     * Fills the news section, which uses AdapterHomeNews with two horizontal rows. Its header text
     * depends on a stored title key, and its overflow action opens a news-specific bottom sheet.
     */
    private void displayNewsChannel(final ArrayList<Channel> channels) {
        // With the flag "on", only the title is updated; the section's visibility is left as the
        // layout defines it. Any other value hides lyt_news.
        if (adsPref.getHomeNewsVisible().equals("on")) {
            TextView homeNewsTitle = view.findViewById(R.id.home_title_news);
            // Maps the stored key to a localised string resource: "Deportes" to txt_home_sports,
            // "Novedades" to txt_home_news, "Peliculas" to txt_home_movies. Any other key leaves
            // the title from the layout unchanged.
            if (adsPref.getHomeNewsTitle().equals("Deportes")) {
                homeNewsTitle.setText(getString(R.string.txt_home_sports));
            } else if (adsPref.getHomeNewsTitle().equals("Novedades")) {
                homeNewsTitle.setText(getString(R.string.txt_home_news));
            } else if (adsPref.getHomeNewsTitle().equals("Peliculas")) {
                homeNewsTitle.setText(getString(R.string.txt_home_movies));
            }
        } else {
            LinearLayout lyt_news = view.findViewById(R.id.lyt_news);
            lyt_news.setVisibility(View.GONE);
        }
        AdapterHomeNews adapterHomeNews = new AdapterHomeNews(activity, channels);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewNews);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(itemOffsetDecoration);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapterHomeNews);
        adapterHomeNews.setItems(channels);
        // Constant.item_channel is filled only while it is empty, and nothing here clears it. It
        // keeps the first non-empty channel list it received, even across refreshes. For example,
        // if news returns 0 items and recommend returns 5, it holds those 5.
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(channels);
        // Ends the loading state as soon as the first channel section is bound, so later sections
        // are bound while the content is already visible.
        swipeProgress(false);
        // An empty news list switches to the no-item panel and hides lytContent. A later section's
        // swipeProgress(false) makes lytContent visible again, without hiding the no-item panel.
        if (channels.size() == 0) showNoItemView(true);

        // News tap handler. It follows the featured handler in structure, with fields taken from
        // the Channel. A null or unmatched channel_type reaches the final else branch, which here
        // opens ExoVideoActivity.
        adapterHomeNews.setOnItemClickListener((v, obj, position) -> {
            ((MainActivity) getActivity()).destroyBannerAdMainActivity();
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            // "radio" passes only the position within this adapter to MainActivity; which list
            // that position is applied to is decided inside clickPlayList.
            if (obj.channel_type != null && obj.channel_type.equals("radio")) {
                activity.clickPlayList(position);
                activity.slidingUpPanelLayout();
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("str_channel_name", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                // "user_agent", "str_channel_id" and "str_video_id" all receive channel_id in
                // every video branch of this handler.
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-exo")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-simple")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-full")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else {
                // The news fallback targets ExoVideoActivity, whereas the recommend, recent and
                // random handlers fall back to VideoActivityDetails. This handler has no
                // "video-full-drive" branch, so that type ends up here as well.
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            }
        });
        // The news overflow button opens showBottomSheetNewsInfo. The other channel sections use
        // showBottomSheetChannelArea instead.
        adapterHomeNews.setOnItemOverflowClickListener((v, obj, position) -> ((MainActivity) getActivity()).showBottomSheetNewsInfo(obj));
    }

    /**
     * Fills the recommend section with two horizontal rows. Its visibility follows
     * getHomeRecommendVisible, but an empty list also triggers the screen-wide no-item panel.
     */
    private void displayRecommendChannel(final ArrayList<Channel> channels) {
        LinearLayout lyt_recommend = view.findViewById(R.id.lyt_recommend);
        if (adsPref.getHomeRecommendVisible().equals("on")) {
            lyt_recommend.setVisibility(View.VISIBLE);
        } else {
            lyt_recommend.setVisibility(View.GONE);
        }
        AdapterHomeRecommend adapterHomeRecommend = new AdapterHomeRecommend(activity, channels);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRecommend);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(itemOffsetDecoration);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapterHomeRecommend);
        adapterHomeRecommend.setItems(channels);
        // Only fills the shared channel list if news left it empty; see the note in
        // displayNewsChannel.
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(channels);
        // Repeats the loading stop and makes lytContent visible again, even if the news section
        // just replaced it with the no-item panel.
        swipeProgress(false);
        if (channels.size() == 0) showNoItemView(true);

        // Recommend tap handler. It has the same branches as news plus "video-full-drive". Its
        // fallback for unknown or null types is VideoActivityDetails.
        adapterHomeRecommend.setOnItemClickListener((v, obj, position) -> {
            ((MainActivity) getActivity()).destroyBannerAdMainActivity();
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            if (obj.channel_type != null && obj.channel_type.equals("radio")) {
                activity.clickPlayList(position);
                activity.slidingUpPanelLayout();
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("str_channel_name", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-exo")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-simple")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-full")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-full-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else {
                // Fallback for unmatched or null channel_type: the details screen with the full
                // extra set, after stopping radio.
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            }
        });
        // The overflow button opens the channel bottom sheet for the tapped Channel object.
        adapterHomeRecommend.setOnItemOverflowClickListener((v, obj, position) -> activity.showBottomSheetChannelArea(obj));
    }

    /**
     * Fills the recent channel section as a single horizontal row, with visibility from
     * getHomeRecentVisible. Its tap handling matches the recommend section.
     */
    private void displayRecentChannel(final ArrayList<Channel> items) {
        LinearLayout lyt_recent = view.findViewById(R.id.lyt_recent);
        if (adsPref.getHomeRecentVisible().equals("on")) {
            lyt_recent.setVisibility(View.VISIBLE);
        } else {
            lyt_recent.setVisibility(View.GONE);
        }
        AdapterHomeChannel adapterRecent = new AdapterHomeChannel(activity, items);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRecent);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(itemOffsetDecoration);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapterRecent);
        adapterRecent.setItems(items);
        // Third chance to fill the shared channel list; it only happens if both news and recommend
        // came back empty.
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(items);
        swipeProgress(false);
        if (items.size() == 0) showNoItemView(true);

        // Recent tap handler: it removes the banner ad, publishes the channel to Constant, then
        // branches on channel_type with the same targets as the recommend handler.
        adapterRecent.setOnItemClickListener((v, obj, position) -> {
            ((MainActivity) getActivity()).destroyBannerAdMainActivity();
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            // The position passed for "radio" is the index within the recent list, not within
            // Constant.item_channel.
            if (obj.channel_type != null && obj.channel_type.equals("radio")) {
                activity.clickPlayList(position);
                activity.slidingUpPanelLayout();
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("str_channel_name", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-exo")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-simple")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-full")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-full-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else {
                // Unknown or null channel_type opens VideoActivityDetails after stopping radio.
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            }
        });
        // Overflow on a recent item opens the channel bottom sheet.
        adapterRecent.setOnItemOverflowClickListener((v, obj, position) -> activity.showBottomSheetChannelArea(obj));
    }

    /**
     * Fills the random section. It mirrors displayRecentChannel on its own RecyclerView, and
     * getHomeRandomVisible controls its visibility.
     */
    private void displayRandomChannel(final ArrayList<Channel> items) {
        LinearLayout lyt_random = view.findViewById(R.id.lyt_random);
        if (adsPref.getHomeRandomVisible().equals("on")) {
            lyt_random.setVisibility(View.VISIBLE);
        } else {
            lyt_random.setVisibility(View.GONE);
        }
        // The adapter is built with getActivity() here, where the recent section uses the activity
        // field. While attached, both refer to the same MainActivity.
        AdapterHomeChannel adapterRandom = new AdapterHomeChannel(getActivity(), items);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRandom);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(itemOffsetDecoration);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapterRandom);
        adapterRandom.setItems(items);
        // Last chance to fill the shared channel list; if all four channel lists were empty, it
        // stays empty.
        if (Constant.item_channel.size() == 0) Constant.item_channel.addAll(items);
        // As the last section bound, its swipeProgress(false) and empty check settle whether
        // lytContent ends up visible.
        swipeProgress(false);
        if (items.size() == 0) showNoItemView(true);

        // Random tap handler: the same type dispatch as the recent section, including the
        // VideoActivityDetails fallback.
        adapterRandom.setOnItemClickListener((v, obj, position) -> {
            ((MainActivity) getActivity()).destroyBannerAdMainActivity();
            Constant.radio_id = obj.channel_id;
            Constant.radio_name = obj.channel_name;
            Constant.radio_image = obj.channel_image;
            Constant.radio_url = obj.channel_url;
            Constant.radio_type_name = obj.channel_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.channel_description;
            if (obj.channel_type != null && obj.channel_type.equals("radio")) {
                activity.clickPlayList(position);
                activity.slidingUpPanelLayout();
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("str_channel_name", obj.channel_name);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-exo")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-simple")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-full")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-full-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            } else {
                // Unmatched or null channel_type goes to VideoActivityDetails, like the recent and
                // recommend sections.
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);
                ((MainActivity) getActivity()).showInterstitialAd();
            }
        });
        // Overflow opens the same channel bottom sheet as the recent section.
        adapterRandom.setOnItemOverflowClickListener((v, obj, position) -> activity.showBottomSheetChannelArea(obj));
    }

    /**
     * Variant of the recent section for Radio items, using AdapterHomeRadio on the same
     * recyclerViewRecent id. It fills Constant.item_radio instead of the channel list, and
     * playback is its fallback rather than a named "radio" branch.
     */
    private void displayRecent(final ArrayList<Radio> items) {
        LinearLayout lyt_recent = view.findViewById(R.id.lyt_recent);
        if (adsPref.getHomeRecentVisible().equals("on")) {
            lyt_recent.setVisibility(View.VISIBLE);
        } else {
            lyt_recent.setVisibility(View.GONE);
        }
        AdapterHomeRadio adapterRecent = new AdapterHomeRadio(activity, items);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRecent);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(itemOffsetDecoration);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapterRecent);
        adapterRecent.setItems(items);
        // Constant.item_radio is filled only when empty, with the same first-non-empty-list rule
        // as the channel list.
        if (Constant.item_radio.size() == 0) Constant.item_radio.addAll(items);
        swipeProgress(false);
        if (items.size() == 0) showNoItemView(true);

        // Radio tap handler. It publishes the item to Constant without removing MainActivity's
        // banner ad, which the channel handlers do.
        adapterRecent.setOnItemClickListener((v, obj, position) -> {
            Constant.radio_id = obj.radio_id;
            Constant.radio_name = obj.radio_name;
            Constant.radio_image = obj.radio_image;
            Constant.radio_url = obj.radio_url;
            Constant.radio_type_name = obj.radio_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.radio_description;
            // The only branch without an interstitial is "web"; every other path requests one
            // after acting.
            if (obj.radio_type != null && obj.radio_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.radio_url)));
            } else if (obj.radio_type != null && obj.radio_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("title", obj.radio_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("webplayer")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("title", obj.radio_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("url")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("str_channel_name", obj.radio_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                // Radio items send an empty description to the video screens; radio_description
                // goes only into Constant.radio_description.
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-exo")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-simple")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-full")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-full-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else {
                // Any type not matched above, null included, is treated as a radio stream. The
                // list position is handed to clickPlayList, the sliding panel is opened, and an
                // interstitial is requested.
                activity.clickPlayList(position);
                activity.slidingUpPanelLayout();
                activity.showInterstitialAd();
            }
        });
        // Overflow on a radio item opens showBottomSheet with the Radio object.
        adapterRecent.setOnItemOverflowClickListener((v, obj, position) -> activity.showBottomSheet(obj));
    }

    /**
     * Radio variant of the random section on recyclerViewRandom. Visibility comes from
     * getHomeRandomVisible, and Constant.item_radio is filled under the same only-when-empty rule.
     */
    private void displayRandom(final ArrayList<Radio> items) {
        LinearLayout lyt_random = view.findViewById(R.id.lyt_random);
        if (adsPref.getHomeRandomVisible().equals("on")) {
            lyt_random.setVisibility(View.VISIBLE);
        } else {
            lyt_random.setVisibility(View.GONE);
        }
        AdapterHomeRadio adapterRandom = new AdapterHomeRadio(getActivity(), items);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRandom);
        recyclerView.setNestedScrollingEnabled(false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_no_space);
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(itemOffsetDecoration);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapterRandom);
        adapterRandom.setItems(items);
        if (Constant.item_radio.size() == 0) Constant.item_radio.addAll(items);
        swipeProgress(false);
        if (items.size() == 0) showNoItemView(true);

        // Radio tap handler matching the one in displayRecent: branches for web, in-app web,
        // stream and video types, with radio playback as the fallback.
        adapterRandom.setOnItemClickListener((v, obj, position) -> {
            Constant.radio_id = obj.radio_id;
            Constant.radio_name = obj.radio_name;
            Constant.radio_image = obj.radio_image;
            Constant.radio_url = obj.radio_url;
            Constant.radio_type_name = obj.radio_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.radio_description;
            if (obj.radio_type != null && obj.radio_type.equals("web")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.radio_url)));
            } else if (obj.radio_type != null && obj.radio_type.equals("webview")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("title", obj.radio_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("webplayer")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("title", obj.radio_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("url")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("str_channel_name", obj.radio_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-exo")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-simple")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-full")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-full-drive")) {
                stopRadio();
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", "");
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);
                activity.showInterstitialAd();
            } else {
                // Unmatched or null radio_type falls back to playing via clickPlayList at this
                // list position, then opens the sliding panel.
                activity.clickPlayList(position);
                activity.slidingUpPanelLayout();
                activity.showInterstitialAd();
            }
        });
        // Overflow opens the radio bottom sheet for the tapped item.
        adapterRandom.setOnItemOverflowClickListener((v, obj, position) -> activity.showBottomSheet(obj));
    }

    /**
     * Shared failure path for both requests. It stops the loading state and shows the failure
     * panel with failed_text, whatever the connectivity check returns. Either request failing
     * alone is enough to cover the content.
     */
    private void onFailRequest() {
        swipeProgress(false);
        if (Tools.isConnect(activity)) {
            showFailedView(true, getString(R.string.failed_text));
        } else {
            showFailedView(true, getString(R.string.failed_text));
        }
    }

    /**
     * Cancels both requests so that late callbacks, which would otherwise reach onFailRequest, are
     * dropped by the isCanceled check. It also stops the shimmer animation. swipeProgress(false)
     * runs first, on views this fragment still holds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        // Only calls that were already enqueued are cancelled. A request still waiting in its 100
        // ms Handler post is not covered by this check.
        if (callbackCall != null && callbackCall.isExecuted()) callbackCall.cancel();
        if (callbackCallFeatured != null && callbackCallFeatured.isExecuted()) callbackCallFeatured.cancel();
        // The shimmer is stopped again after swipeProgress(false) has already stopped it; stopping
        // an idle shimmer changes nothing.
        lytShimmer.stopShimmer();
    }

    /**
     * Switches between the content and the failure panel. It always sets the message text, even
     * when hiding the panel, where requestAction passes "". The retry button is rebound each time;
     * setOnClickListener replaces the previous listener, so retries do not multiply.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = view.findViewById(R.id.lyt_failed);
        ((TextView) view.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            lytContent.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            lytContent.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        // Retry repeats the full loading sequence, including the 100 ms delayed requests.
        view.findViewById(R.id.failed_retry).setOnClickListener(v -> requestAction());
    }

    /**
     * Switches between the content and the "no data" panel. The message is reset to no_data_found
     * on each call, whether the panel is being shown or hidden.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = view.findViewById(R.id.lyt_no_item);
        ((TextView) view.findViewById(R.id.no_item_message)).setText(R.string.no_data_found);
        if (show) {
            lytContent.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            lytContent.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the loading state. When false, it stops the refresh spinner, shows lytContent and
     * hides and stops the shimmer. When true, it does the opposite and then repeats the same steps
     * in a runnable posted to the refresh layout.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            // The early return keeps the stop path from also running the show steps below.
            swipeRefreshLayout.setRefreshing(show);
            lytContent.setVisibility(View.VISIBLE);
            lytShimmer.setVisibility(View.GONE);
            lytShimmer.stopShimmer();
            return;
        }
        swipeRefreshLayout.setRefreshing(show);
        lytContent.setVisibility(View.GONE);
        lytShimmer.setVisibility(View.VISIBLE);
        lytShimmer.startShimmer();
        // The posted repeat runs on a later pass of the main loop. This reapplies the loading
        // state after the refresh layout has been laid out, for example on the very first load,
        // when this runs inside onCreateView before the layout exists on screen.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(show);
            lytContent.setVisibility(View.GONE);
            lytShimmer.setVisibility(View.VISIBLE);
            lytShimmer.startShimmer();
        });
    }
}
