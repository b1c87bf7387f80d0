/*
 * Hosts the app's main screen, a toolbar with inline search, a bottom navigation bar tied to a
 * view pager, and a sliding player panel that collapses to a strip and expands to a full player. A
 * stored radio-mode flag chooses between two layouts, four navigation setups and several
 * behaviours. Playback happens in RadioPlayerService: this activity writes the queue, index and
 * current item into static fields on Constant, sends action intents to the service, and exposes
 * public methods such as changePlayPause, changeSongName, changeAlbumArt and setBuffer that
 * repaint the panel. It also runs promotional and update dialogs, Play in-app update and review
 * flows, an AlarmManager sleep timer, a storage permission request, and ad calls through
 * AdsManager.
 */
package com.calnonix.tvdominicana.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabase;
import com.calnonix.tvdominicana.database.dao.fav.DAO;
import com.calnonix.tvdominicana.database.dao.fav.RadioEntity;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.fragments.FragmentCategoryDetail;
import com.calnonix.tvdominicana.fragments.FragmentChannelIptv;
import com.calnonix.tvdominicana.fragments.FragmentSearch;
import com.calnonix.tvdominicana.fragments.FragmentSettings;
import com.calnonix.tvdominicana.models.Channel;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.models.RadioChannel;
import com.calnonix.tvdominicana.services.RadioPlayerService;
import com.calnonix.tvdominicana.utils.AdsManager;
import com.calnonix.tvdominicana.utils.AppBarLayoutBehavior;
import com.calnonix.tvdominicana.utils.Constant;
import com.calnonix.tvdominicana.utils.HelperUtils;
import com.calnonix.tvdominicana.utils.PaletteUtils;
import com.calnonix.tvdominicana.utils.RelativePopupWindow;
import com.calnonix.tvdominicana.utils.RtlViewPager;
import com.calnonix.tvdominicana.utils.SleepTimeReceiver;
import com.calnonix.tvdominicana.utils.Tools;
import com.calnonix.tvdominicana.utils.ViewPagerHelper;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult. Any other request code falls through that switch untouched.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    private static final int PICKFILE_RESULT_CODE = 100;
    private static final String TAG = "MainActivity";

    /**
     * Favorites DAO taken from AppDatabase in onCreate. The star button and checkFav query it by
     * Constant.radio_id to decide whether the star is filled.
     */
    private DAO db;
    SlidingUpPanelLayout slidingUpPanelLayout;
    /**
     * Holds the listener last attached to slidingUpPanelLayout, so the next initComponent call can
     * remove exactly that instance before adding a new one. It is null on the first call.
     */
    SlidingUpPanelLayout.PanelSlideListener panelSlideListener;
    Toolbar toolbar;
    HelperUtils helperUtils;
    FragmentManager fragmentManager;
    BottomNavigationView bottomNavigationView;
    ImageButton imgPrevious, imgNext, imgPreviousExpand, imgNextExpand, imgPlay, imgFavorite, imgCollapse, imgVolume, imgShare, imgTimer;
    RelativeLayout lytExpand, lytSeekBar;
    LinearLayout lytCollapse, lytCollapseColor;
    LinearLayout lytPlayerExpand, lytPlayCollapse;
    View lytMusicScreen, bgLine;
    TextView txtName, txtSong, txtRadioExpand, txtSongExpand, txtDuration, txtTotalDuration;
    MaterialButton fabPlayExpand;
    ImageView imgRadioSmall, imgRadioLarge, imgAlbumArtSmall,imgAlbumArtLarge, imgMusicBackground;
    ProgressBar progressBar, progressBarCollapse;
    /**
     * True once the panel has reached its fully expanded end and false at the collapsed end.
     * onPanelSlide reads it mid-drag to tell a drag down from expanded apart from a drag up from
     * collapsed.
     */
    Boolean isExpand = false;
    SeekBar seekBarSong;
    CoordinatorLayout parentView;
    RelativeLayout parentViewMain;
    private ViewPager viewPager;
    private RtlViewPager viewPagerRTL;
    private EqualizerView equalizerView;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Because it starts at
     * 0, the first press always lands more than 2000 ms later and shows the hint instead of
     * finishing.
     */
    private long exitTime = 0;
    /**
     * Result of the latest favorite lookup. It is overwritten by each checkFav call and each star
     * tap, and is true when db holds a row for the radio id.
     */
    private boolean flagReadLater;
    private AppUpdateManager appUpdateManager;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Handler for the seek bar ticks. seekBarUpdate removes any pending run before posting it
     * again, so at most one tick is queued at a time.
     */
    Handler seekHandler = new Handler();
    private boolean testMode = true;

    public AlertDialog.Builder alert;
    public AlertDialog dialog;

    ViewPagerHelper viewPagerHelper;
    Tools tools;

    LinearLayout container_toolbar, search_container_toolbar;
    TextView title_toolbar;
    ImageButton btn_back_search, btn_iptv, btn_custom_url,btn_search, btn_settings, bt_clear;
    EditText et_search;

    /**
     * Sleep-timer handler, kept apart from seekHandler so that clearing every message on it with
     * removeCallbacksAndMessages(null) leaves the seek bar ticks running.
     */
    Handler handler = new Handler();
    int counter = 1;

    // Ads
    boolean isShowingInterstitialAd = false;

    /**
     * One seek bar tick. seekBarUpdate posts this same Runnable again while the service reports
     * playing, so the chain ends by itself once playback stops or an exception cuts it short.
     */
    private final Runnable run = () -> {
        try {
            seekBarUpdate();
        }catch (Exception e){
            e.printStackTrace();
        }
    };

    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    ThemePref themePref;
    AdsPref adsPref;
    AdsManager adsManager;

    AppBarLayout appBarLayout;

    /**
     * Builds the screen once per activity instance. The steps that later code reads run in order:
     * preferences and DAO first, then the layout chosen by radio mode, then ads, toolbar listeners
     * and the component setup calls, then the update, review and promoted flows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Tools.getTheme(MainActivity.this);

        sharedPref = new SharedPref(this);
        sharedPrefUpdate = new SharedPrefUpdate(this);
        adsPref = new AdsPref(this);
        themePref = new ThemePref(this);
        db = AppDatabase.getDb(this).get();

        // Only the exact value "on" inflates activity_main; any other value inflates
        // activity_main_channel. Every findViewById below runs for both layouts, so an id that one
        // of them lacks comes back null.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            setContentView(R.layout.activity_main);
        }else{
            setContentView(R.layout.activity_main_channel);
        }

        Constant.App_Code_Version = getString(R.string.app_version_code);

        appBarLayout = findViewById(R.id.tab_appbar_layout);
        // The app bar's CoordinatorLayout params get a new AppBarLayoutBehavior, which replaces
        // any behavior declared in the XML for this bar.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayoutBehavior behavior = new AppBarLayoutBehavior();
        params.setBehavior(behavior);

        title_toolbar = findViewById(R.id.title_toolbar);
        search_container_toolbar = findViewById(R.id.search_container_toolbar);
        container_toolbar = findViewById(R.id.container_toolbar);
        btn_back_search = findViewById(R.id.btn_back_search);
        bt_clear = findViewById(R.id.bt_clear);
        // The search field is kept in a static on Constant instead of a field here.
        // setInvisibleSearch, the back and clear buttons and the watcher all reach it through that
        // static.
        Constant.et_search = findViewById(R.id.et_search);
        parentViewMain = findViewById(R.id.main_content);

        // Ads are initialized, and a banner and an interstitial are requested, before any UI
        // wiring. The interstitial request receives the interval stored in AdsPref.
        adsManager = new AdsManager(this);
        adsManager.initializeAd();
        adsManager.loadBannerAd(1);
        adsManager.loadInterstitialAd(1, adsPref.getInterstitialAdInterval());
        //Initialize
        if(adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("oninit")){
            adsManager.loadInterstitialAdInit(1, 1);
        }else if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("ontwo")){
            adsManager.loadInterstitialAdInit(1, 1);
        }

        // Set true here and false in onDestroy. seekBarUpdate does nothing while it is false, so
        // no seek bar work touches views after the activity is gone.
        Constant.is_app_open = true;
        sharedPref.setCheckSleepTime();
        tools = new Tools(MainActivity.this);

        // Leaving search clears the query first. Through the TextWatcher that re-runs the filter
        // with no text, and since every name contains the empty string the full list comes back,
        // then the toolbar swaps back.
        btn_back_search.setOnClickListener(v -> {
            Constant.et_search.setText("");
            hideKeyboard();
            search_container_toolbar.setVisibility(View.GONE);
            container_toolbar.setVisibility(View.VISIBLE);

        });

        bt_clear.setOnClickListener(v -> Constant.et_search.setText(""));
        // Only afterTextChanged acts, so every edit re-filters against the whole current text. In
        // radio mode Constant.is_channel_nav picks the channel-radio list over the radio list;
        // otherwise the channel list is filtered.
        Constant.et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
                    if (Constant.is_channel_nav) {
                        filterChannelRadio(s.toString());
                    } else {
                        filterRadio(s.toString());
                    }
                }else{
                    filter(s.toString());
                }
            }
        });

        btn_search = findViewById(R.id.btn_search);
        btn_custom_url = findViewById(R.id.btn_custom_url);
        btn_iptv = findViewById(R.id.btn_iptv);
        btn_settings = findViewById(R.id.btn_settings);
        // Before showing the search bar the button may switch tabs so that a filterable list is on
        // screen. In the simple radio menu page 2 taps channels; in the full radio menu page 0
        // taps explore and page 3 taps channels; channel mode always taps channels. In radio mode,
        // pages beyond those handled leave the toolbar unchanged.
        btn_search.setOnClickListener(v -> {
            if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
                if (sharedPrefUpdate.getAppSimple().equals("on")) {
                    if (viewPager.getCurrentItem() == 0) {
                        container_toolbar.setVisibility(View.GONE);
                        search_container_toolbar.setVisibility(View.VISIBLE);
                    } else if (viewPager.getCurrentItem() == 1) {
                        container_toolbar.setVisibility(View.GONE);
                        search_container_toolbar.setVisibility(View.VISIBLE);
                    } else if (viewPager.getCurrentItem() == 2) {
                        bottomNavigationView.findViewById(R.id.navigation_channels).callOnClick();
                        container_toolbar.setVisibility(View.GONE);
                        search_container_toolbar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (viewPager.getCurrentItem() == 0) {
                        bottomNavigationView.findViewById(R.id.navigation_explore).callOnClick();
                        container_toolbar.setVisibility(View.GONE);
                        search_container_toolbar.setVisibility(View.VISIBLE);
                    } else if (viewPager.getCurrentItem() == 1) {
                        container_toolbar.setVisibility(View.GONE);
                        search_container_toolbar.setVisibility(View.VISIBLE);
                    } else if (viewPager.getCurrentItem() == 2) {
                        container_toolbar.setVisibility(View.GONE);
                        search_container_toolbar.setVisibility(View.VISIBLE);
                    } else if (viewPager.getCurrentItem() == 3) {
                        bottomNavigationView.findViewById(R.id.navigation_channels).callOnClick();
                        container_toolbar.setVisibility(View.GONE);
                        search_container_toolbar.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                container_toolbar.setVisibility(View.GONE);
                search_container_toolbar.setVisibility(View.VISIBLE);
                bottomNavigationView.findViewById(R.id.navigation_channels).callOnClick();
            }
        });


        btn_custom_url.setOnClickListener(v -> PopupVideoStreamURL());

        btn_iptv.setOnClickListener(v -> openFragmentIPTV());

        btn_settings.setOnClickListener(v -> openFragmentSettings());

        // Only radio mode asks for storage permission at start. A grant recreates the activity, so
        // onCreate runs again and checkPermission then passes without a second prompt.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            if (!checkPermission()) requestPermission();
        }

        // The IPTV and custom URL toolbar buttons show only when their stored flags are exactly
        // "on".
        if (sharedPrefUpdate.getAppIPTVM3U().equals("on")) {
            btn_iptv.setVisibility(View.VISIBLE);
        }else{
            btn_iptv.setVisibility(View.GONE);
        }

        if (sharedPrefUpdate.getAppCustomURL().equals("on")) {
            btn_custom_url.setVisibility(View.VISIBLE);
        }else{
            btn_custom_url.setVisibility(View.GONE);
        }

        // setupToolbar and initComponent must come first because themeColor tints the toolbar and
        // the player views they look up. setupBottomNavigation must precede setupViewPager, which
        // clears and refills the navigation menu.
        setupToolbar();
        initComponent();
        setupBottomNavigation();
        setupViewPager();
        themeColor();
        Tools.notificationOpenHandler(this, getIntent());

        // The update manager must exist before inAppUpdate, which uses it at once and again inside
        // startUpdateFlow.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        inAppUpdate();
        inAppReview();
        appUpdateNew();
        dialogPromoted();

        // Path of this app's private cache directory, stored as a string on Constant. Writing
        // there needs no storage permission.
        Constant.filePathCache = String.valueOf(getBaseContext().getCacheDir());

        hideKeyboard();

    }


    /**
     * Called by onBackPressed while the search bar shows. Clearing the text restores the
     * unfiltered list through the watcher before the normal toolbar returns.
     */
    public void setInvisibleSearch() {
        hideKeyboard();
        Constant.et_search.setText("");
        search_container_toolbar.setVisibility(View.GONE);
        container_toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Case-insensitive substring match on channel names over Constant.items, keeping list order.
     * For example "tv" matches "TeleTV" because both sides are lower-cased. The result replaces
     * the list in Constant.adapterChannel, so both statics must be set before the user types.
     */
    private void filter(String text) {

        ArrayList<Channel> filteredList = new ArrayList<>();

        for(Channel item: Constant.items){

            if(item.getChannel_name().toLowerCase().contains(text.toLowerCase())){
                filteredList.addAll(Collections.singleton(item));
            }

        }

        Constant.adapterChannel.filteredList(filteredList);

    }

    /**
     * Same matching as filter, over Constant.itemsRadios by radio name, feeding
     * Constant.adapterRadio.
     */
    private void filterRadio(String text) {

        ArrayList<Radio> filteredListRadio = new ArrayList<>();

        for(Radio item: Constant.itemsRadios){

            if(item.getRadio_name().toLowerCase().contains(text.toLowerCase())){
                filteredListRadio.addAll(Collections.singleton(item));
            }

        }

        Constant.adapterRadio.filteredList(filteredListRadio);

    }

    /**
     * Same matching over Constant.itemsChannelRadio, feeding Constant.adapterChannelRadio. Used in
     * radio mode while Constant.is_channel_nav is true.
     */
    private void filterChannelRadio(String text) {

        ArrayList<RadioChannel> filteredListChannelRadio = new ArrayList<>();

        for(RadioChannel item: Constant.itemsChannelRadio){

            if(item.getRadio_name().toLowerCase().contains(text.toLowerCase())){
                filteredListChannelRadio.addAll(Collections.singleton(item));
            }

        }

        Constant.adapterChannelRadio.filteredList(filteredListChannelRadio);

    }


    private boolean vpnStatus;

    /**
     * Creates a new HelperUtils on each call and stores it in helperUtils. The VPN result goes to
     * both vpnStatus and Constant.vpnStatus, and the warning dialog shows only when a VPN
     * connection is reported.
     */
    public void checkCaptureVPN() {
        helperUtils = new HelperUtils(this);
        vpnStatus = helperUtils.isVpnConnectionAvailable(); // Save VPN Status
        Constant.vpnStatus = helperUtils.isVpnConnectionAvailable();
        if (vpnStatus) {
            String title = getString(R.string.vpn_detected);
            String message = getString(R.string.close_vpn);
            helperUtils.showWarningDialog(MainActivity.this, title, message);
        }
    }

    /**
     * Shows the promoted dialog once every N calls, with N the stored interval. A counter below N
     * is incremented; reaching N shows the dialog and resets it to 1. With N = 3 and the counter
     * at 1: the first call sets 2, the second sets 3, the third shows and resets, so the dialog
     * appears on every third call. onCreate makes one call per activity creation.
     */
    public  void dialogPromoted() {
        if (sharedPrefUpdate.getAppPromoted().equals("on")) {
            if (this.sharedPrefUpdate.getInitCount() >= this.sharedPrefUpdate.getAppPromotedInterval()) {
                this.sharedPrefUpdate.setInitCount(1);
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                View viewPromoted = inflater.inflate(R.layout.custom_dialog_promoted, null);
                ImageButton btnClose = viewPromoted.findViewById(R.id.btn_close);
                ImageView imgContentView = viewPromoted.findViewById(R.id.content_promoted);
                TextView promotedTitle = viewPromoted.findViewById(R.id.promoted_title);
                LinearLayout lytUpdate = viewPromoted.findViewById(R.id.btn_update_layout);
                LinearLayout lytContentWebView = viewPromoted.findViewById(R.id.layout_content_webview);
                LinearLayout lytContentPromotedImage = viewPromoted.findViewById(R.id.layout_content_promoted_image);
                promotedTitle.setText(sharedPrefUpdate.getAppPromotedTitle());
                Glide.with(MainActivity.this).load(sharedPrefUpdate.getAppPromotedImage())
                        .placeholder(R.drawable.app_splash_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgContentView);
                // The image and the button row open the same promoted URL with ACTION_VIEW. The
                // row is forced visible only when the button flag is "on"; otherwise it keeps its
                // layout visibility.
                imgContentView.setOnClickListener(v -> startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sharedPrefUpdate.getAppPromotedURL()))));
                lytUpdate.setOnClickListener(v -> startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sharedPrefUpdate.getAppPromotedURL()))));
                if (sharedPrefUpdate.getAppPromotedButton().equals("on")) {
                    lytUpdate.setVisibility(View.VISIBLE);
                }
                // The web content and the image area are exclusive: the web view flag "on" shows
                // only the web view, and any other value shows only the image.
                if (sharedPrefUpdate.getAppPromotedWebView().equals("on")) {
                    lytContentPromotedImage.setVisibility(View.GONE);
                    lytContentWebView.setVisibility(View.VISIBLE);
                }else{
                    lytContentWebView.setVisibility(View.GONE);
                    lytContentPromotedImage.setVisibility(View.VISIBLE);
                }

                WebView mWebViewTitle = viewPromoted.findViewById(R.id.channel_description);
                // With type "html" the stored value is treated as markup and wrapped in a page;
                // any other type treats it as a URL and loads it directly. The CSS caps images and
                // figures at full width and stretches iframes. Body text is #000000 only for theme
                // 0, and #eeeeee for theme 1 and every other value.
                if (sharedPrefUpdate.getAppPromotedWebViewType().equals("html")) {
                    mWebViewTitle.setBackgroundColor(Color.TRANSPARENT);
                    mWebViewTitle.getSettings().setJavaScriptEnabled(true);
                    mWebViewTitle.setFocusableInTouchMode(false);
                    mWebViewTitle.setFocusable(false);
                    mWebViewTitle.getSettings().setDefaultTextEncodingName("UTF-8");
                    mWebViewTitle.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));

                    String mimeType = "text/html; charset=UTF-8";
                    String encoding = "utf-8";

                    String text;
                    String webViewStyle = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;}" +
                            " iframe{width:100%;}</style> ";

                    if (themePref.getCurrentTheme() == 1) {
                        text = webViewStyle + "<style type=\"text/css\">body{color: #eeeeee;}";
                    } else if(themePref.getCurrentTheme() == 0) {
                        text = webViewStyle + "<style type=\"text/css\">body{color: #000000;}";
                    }else{
                        text = webViewStyle + "<style type=\"text/css\">body{color: #eeeeee;}";
                    }
                    String title = "</style></head><body>" + sharedPrefUpdate.getAppPromotedWebViewURL() + "</body></html>";
                    // With a null base URL the page has no origin of its own, so relative links in
                    // the markup have nothing to resolve against.
                    mWebViewTitle.loadDataWithBaseURL(null, text + title, mimeType, encoding, null);
                } else {
                    mWebViewTitle.getSettings().setJavaScriptEnabled(true);
                    mWebViewTitle.getSettings().setBuiltInZoomControls(false);
                    mWebViewTitle.getSettings().setSupportZoom(true);
                    mWebViewTitle.loadUrl(sharedPrefUpdate.getAppPromotedWebViewURL());
                }

                if (themePref.getCurrentTheme() == 1) {
                    viewPromoted.setBackgroundResource(R.drawable.color_dark);
                } else {
                    viewPromoted.setBackgroundResource(R.drawable.color_dark_light);
                }

                // Cancelable, so a back press closes the dialog as well as the close button.
                AlertDialog.Builder alertadd = new AlertDialog.Builder(MainActivity.this);
                alertadd.setView(viewPromoted);
                AlertDialog dialog = alertadd.create();
                dialog.setCancelable(true);
                btnClose.setOnClickListener(v -> dialog.dismiss());
                dialog.show();

            } else {
                this.sharedPrefUpdate.setInitCount(this.sharedPrefUpdate.getInitCount() + 1);
            }
        }

    }


    /**
     * Last URL and user agent sent from the stream dialog. The dialog reopens filled with them,
     * and Clear resets both. They last only as long as this activity instance.
     */
    String input, inputUserAgent;

    /**
     * Lets the user play any link through one of four routes chosen by radio buttons. toggle()
     * checks radio_selected_exo, so that route is selected each time the dialog opens.
     */
    public void PopupVideoStreamURL() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.custom_dialog_stream_input, null);
        final EditText edt = dialogView.findViewById(R.id.edittext);
        final EditText edtUserAgent = dialogView.findViewById(R.id.edittextUserAgent);

        edt.setText(input);
        edtUserAgent.setText(inputUserAgent);

        Button btnClose = dialogView.findViewById(R.id.btn_close);
        Button btnClear = dialogView.findViewById(R.id.btn_clear);
        Button btnPlay = dialogView.findViewById(R.id.btn_play);
        // The play button is green in both branches. Only theme 1 also colors the close button
        // text and uses the color_dark background.
        if (themePref.getCurrentTheme() == 1) {
            btnClose.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            btnPlay.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gnt_green));
            dialogView.setBackgroundResource(R.drawable.color_dark);
        }else{
            btnPlay.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gnt_green));
            dialogView.setBackgroundResource(R.drawable.color_dark_light);
        }

        final RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroupItems);
        final RadioButton simpleVideoPlayerButton = dialogView.findViewById(R.id.radio_selected_exo);
        final RadioButton nativeVideoPlayerButton = dialogView.findViewById(R.id.radio_selected_native);
        final RadioButton youtubeVideoPlayerButton = dialogView.findViewById(R.id.radio_selected_youtube);
        final RadioButton webVideoPlayerButton = dialogView.findViewById(R.id.radio_selected_web);

        simpleVideoPlayerButton.toggle();

        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialogBuilder = dialogBuilder.create();
        alertDialogBuilder.setCancelable(true);
        btnPlay.setOnClickListener(v -> {

            // Only a completely empty field is refused: a toast shows and the dialog stays open.
            // Any other text, spaces included, is stored and sent.
            if (edt.getText().toString().equals("")) {

                Toast.makeText(MainActivity.this, getString(R.string.popup_video_txt_edit_blank), Toast.LENGTH_SHORT).show();

            } else {

                input = edt.getText().toString();
                inputUserAgent = edtUserAgent.getText().toString();

                // Only the first route receives the user agent; it also gets the URL under three
                // keys plus the type "video-full". The native player gets url and name, and the
                // web view gets url and title.
                if (simpleVideoPlayerButton.isChecked()) {
                    Intent streamVideo = new Intent(MainActivity.this, ExoVideoActivity.class);
                    streamVideo.putExtra("url", input);
                    streamVideo.putExtra("user_agent", inputUserAgent);
                    streamVideo.putExtra("str_channel_name", getString(R.string.menu_custom_url_play));
                    streamVideo.putExtra("str_channel_url", input);
                    streamVideo.putExtra("str_channel_type", "video-full");
                    streamVideo.putExtra("str_video_id", input);
                    startActivity(streamVideo);
                } else if (nativeVideoPlayerButton.isChecked()) {
                    Intent streamVideo = new Intent(MainActivity.this, ActivityStreamPlayer.class);
                    streamVideo.putExtra("url", input);
                    streamVideo.putExtra("str_channel_name", getString(R.string.menu_custom_url_play));
                    startActivity(streamVideo);
                } else if (webVideoPlayerButton.isChecked()) {
                    Intent web = new Intent(this, ActivityWebView.class);
                    web.putExtra("url", input);
                    web.putExtra("title", getString(R.string.menu_custom_url_play));
                    startActivity(web);
                } else if (youtubeVideoPlayerButton.isChecked()) {
                    // The link goes to the app that views it, the YouTube app for a YouTube link.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(input)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, getString(R.string.error_invalid_url), Toast.LENGTH_SHORT).show();
                    }
                }

                // The dialog closes and the keyboard hides after every routed play, including one
                // whose start failed with a toast. parentView supplies the window token, so
                // initComponent must have run, which onCreate ensures.
                alertDialogBuilder.dismiss();
                hideKeyboardFrom(MainActivity.this, parentView);
                edt.clearFocus();
            }
        });
        btnClear.setOnClickListener(v -> {

            edt.setText("");
            edtUserAgent.setText("");
            input = "";
            inputUserAgent = "";

        });
        btnClose.setOnClickListener(v -> alertDialogBuilder.dismiss());
        alertDialogBuilder.show();
    }

    /**
     * Static so that any context and view can be passed. The view only supplies the window token
     * whose keyboard is hidden.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Both branches need the update flag "on". A stored version equal to 72 shows a dialog that
     * can be closed and cancelled. A stored version equal to 0 shows the same content with the
     * close button hidden and cancelling disabled. Any other version shows nothing.
     */
    public void appUpdateNew() {

        if ((sharedPrefUpdate.getAppUpdate() != null) && sharedPrefUpdate.getAppUpdate().equals("on")) {

            if ((sharedPrefUpdate.getAppUpdateVersion() != null) && (sharedPrefUpdate.getAppUpdateVersion().equals(72))) {

                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                View vi = inflater.inflate(R.layout.custom_dialog_update, null);

                // Background by theme: color_dark for 1, color_light for 0, color_normal for any
                // other value.
                if (themePref.getCurrentTheme() == 1) {
                    vi.setBackgroundResource(R.drawable.color_dark);
                } else if (themePref.getCurrentTheme() == 0) {
                    vi.setBackgroundResource(R.drawable.color_light);
                }else{
                    vi.setBackgroundResource(R.drawable.color_normal);
                }

                ImageView imgLogo = vi.findViewById(R.id.img_logo);
                Glide.with(MainActivity.this).load(sharedPrefUpdate.getAppUpdateImage())
                        .placeholder(R.drawable.app_splash_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgLogo);

                TextView txtTitle = vi.findViewById(R.id.txt_title);
                txtTitle.setText(getString(R.string.app_name));

                TextView txtSubtitle = vi.findViewById(R.id.txt_subtitle);
                // The version text shown here is a literal in the code, not read from the package,
                // so it must be edited by hand.
                txtSubtitle.setText(getString(R.string.current_version_txt) + " " + getString(R.string.msg_about_version) + " 72 (1.72)");

                TextView txtUpdate = vi.findViewById(R.id.btn_update_txt);
                txtUpdate.setText(sharedPrefUpdate.getAppUpdateTitle());

                LinearLayout lytUpdate = vi.findViewById(R.id.btn_update_layout);
                lytUpdate.setOnClickListener(v -> startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sharedPrefUpdate.getAppUpdateUrl()))));

                WebView mWebViewTitle = vi.findViewById(R.id.channel_description);
                mWebViewTitle.setBackgroundColor(Color.TRANSPARENT);
                mWebViewTitle.setFocusableInTouchMode(false);
                mWebViewTitle.setFocusable(false);
                mWebViewTitle.getSettings().setDefaultTextEncodingName("UTF-8");
                mWebViewTitle.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));

                String mimeType = "text/html; charset=UTF-8";
                String encoding = "utf-8";

                String text;
                String webViewStyle = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;}" +
                        " iframe{width:100%;}</style> ";
                if (themePref.getCurrentTheme() == 1) {
                    text = webViewStyle + "<style type=\"text/css\">body{color: #eeeeee;}";
                } else if(themePref.getCurrentTheme() == 0) {
                    text = webViewStyle + "<style type=\"text/css\">body{color: #000000;}";
                }else{
                    text = webViewStyle + "<style type=\"text/css\">body{color: #eeeeee;}";
                }
                // The HTML body comes from the stored update subtitle and is wrapped in the same
                // style block that dialogPromoted uses.
                String title = "</style></head><body>" + sharedPrefUpdate.getAppUpdateSubtitle() + "</body></html>";
                mWebViewTitle.loadDataWithBaseURL(null, text + title, mimeType, encoding, null);

                AlertDialog.Builder alertadd = new AlertDialog.Builder(MainActivity.this);
                alertadd.setView(vi);
                ImageButton btnClose = vi.findViewById(R.id.btn_close);
                // Final so that the close listener, attached after show, can dismiss this
                // instance.
                final AlertDialog dialog = alertadd.create();
                dialog.setCancelable(true);
                dialog.show();
                btnClose.setOnClickListener(v -> dialog.dismiss());

            } else if ((sharedPrefUpdate.getAppUpdateVersion() != null) && (sharedPrefUpdate.getAppUpdateVersion().equals(0))) {

                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                View vi = inflater.inflate(R.layout.custom_dialog_update, null);

                if (themePref.getCurrentTheme() == 1) {
                    vi.setBackgroundResource(R.drawable.color_dark);
                } else if (themePref.getCurrentTheme() == 0) {
                    vi.setBackgroundResource(R.drawable.color_light);
                }else{
                    vi.setBackgroundResource(R.drawable.color_normal);
                }

                ImageView imgLogo = vi.findViewById(R.id.img_logo);
                Glide.with(MainActivity.this).load(sharedPrefUpdate.getAppUpdateImage())
                        .placeholder(R.drawable.app_splash_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgLogo);

                TextView txtTitle = vi.findViewById(R.id.txt_title);
                txtTitle.setText(getString(R.string.app_name));

                TextView txtSubtitle = vi.findViewById(R.id.txt_subtitle);
                txtSubtitle.setText(getString(R.string.current_version_txt) + " " + getString(R.string.msg_about_version) + " 72 (1.72)");

                LinearLayout lytUpdate = vi.findViewById(R.id.btn_update_layout);
                lytUpdate.setOnClickListener(v -> startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sharedPrefUpdate.getAppUpdateUrl()))));

                WebView mWebViewTitle = vi.findViewById(R.id.channel_description);
                mWebViewTitle.setBackgroundColor(Color.TRANSPARENT);
                mWebViewTitle.setFocusableInTouchMode(false);
                mWebViewTitle.setFocusable(false);
                mWebViewTitle.getSettings().setDefaultTextEncodingName("UTF-8");
                mWebViewTitle.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));

                String mimeType = "text/html; charset=UTF-8";
                String encoding = "utf-8";

                String text;
                String webViewStyle = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;}" +
                        " iframe{width:100%;}</style> ";
                if (themePref.getCurrentTheme() == 1) {
                    text = webViewStyle + "<style type=\"text/css\">body{color: #eeeeee;}";
                } else if(themePref.getCurrentTheme() == 0) {
                    text = webViewStyle + "<style type=\"text/css\">body{color: #000000;}";
                }else{
                    text = webViewStyle + "<style type=\"text/css\">body{color: #eeeeee;}";
                }
                String title = "</style></head><body>" + sharedPrefUpdate.getAppUpdateSubtitle() + "</body></html>";
                mWebViewTitle.loadDataWithBaseURL(null, text + title, mimeType, encoding, null);

                AlertDialog.Builder alertadd = new AlertDialog.Builder(MainActivity.this);
                alertadd.setView(vi);
                ImageButton btnClose = vi.findViewById(R.id.btn_close);
                // With the close button hidden, its listener empty and cancelling off, the dialog
                // cannot be closed from inside; only the update link row does anything.
                btnClose.setVisibility(View.GONE);
                final AlertDialog dialog = alertadd.create();
                dialog.setCancelable(false);
                dialog.show();
                btnClose.setOnClickListener(v -> {
                });
            }

        }

    }

    /**
     * Delegates to AdsManager; the next and previous buttons call it after each skip.
     */
    public void showInterstitialAd() {

        adsManager.showInterstitialAd();

    }

    /**
     * The positive button only closes the dialog. The negative button calls onBackPressed, so it
     * collapses the player, pops a fragment, closes search or heads to exit, in that method's
     * order. Both theme branches set the same text colors; only the background differs.
     */
    public void rewardedDialog() {

        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View v = inflater.inflate(R.layout.custom_rewarded_dialog, null);

        LinearLayout exitLayout = v.findViewById(R.id.view_exit_dialog);
        TextView titleDialog = v.findViewById(R.id.title_dialog_reward);
        TextView subtitleDialog = v.findViewById(R.id.subtitle_dialog_reward);

        if (themePref.getCurrentTheme() == 1) {
            exitLayout.setBackgroundResource(R.drawable.color_dark);
            titleDialog.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            subtitleDialog.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_light));
        } else  {
            exitLayout.setBackgroundResource(R.drawable.color_normal);
            titleDialog.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            subtitleDialog.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_light));
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
        dialog.setView(v);
        dialog.setPositiveButton(getResources().getString(R.string.rewarded_dialog_positive_button), (dialogInterface, which) -> {
        });
        dialog.setNegativeButton(getResources().getString(R.string.rewarded_dialog_negative_button), (dialogInterface, which) -> onBackPressed());
        dialog.show();

    }

    /**
     * The title goes into the custom title_toolbar view instead of the action bar title, and only
     * when setSupportActionBar produced an action bar. onCreate finds title_toolbar before calling
     * this.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            title_toolbar.setText(getString(R.string.app_name));
        }
    }

    /**
     * Looks up every player panel view and wires its listeners. It runs from onCreate and again
     * from each onResume. Plain setOnClickListener calls replace the earlier listener, so repeated
     * calls still leave one listener per view.
     */
    public void initComponent() {

        fragmentManager = getSupportFragmentManager();
        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        lytMusicScreen = findViewById(R.id.layout_music_player);
        imgMusicBackground = findViewById(R.id.img_music_background);
        equalizerView = findViewById(R.id.equalizer_view);
        progressBar = findViewById(R.id.progress_bar);
        progressBarCollapse = findViewById(R.id.progress_bar_collapse);
        seekBarSong = findViewById(R.id.seek_bar_song);
        imgShare = findViewById(R.id.img_share);
        imgTimer = findViewById(R.id.img_timer);
        imgRadioSmall = findViewById(R.id.img_radio_small);
        imgRadioLarge = findViewById(R.id.img_radio_large);
        imgAlbumArtSmall = findViewById(R.id.img_album_art_small);
        imgAlbumArtLarge = findViewById(R.id.img_album_art_large);
        imgPrevious = findViewById(R.id.img_player_previous);
        imgPreviousExpand = findViewById(R.id.img_previous_expand);
        imgNext = findViewById(R.id.img_player_next);
        imgNextExpand = findViewById(R.id.img_next_expand);
        imgPlay = findViewById(R.id.img_player_play);
        imgFavorite = findViewById(R.id.img_favorite);
        imgVolume = findViewById(R.id.img_volume);
        imgCollapse = findViewById(R.id.img_collapse);
        txtName = findViewById(R.id.txt_radio_name);
        txtSong = findViewById(R.id.txt_metadata);
        txtSong.setSelected(true);
        fabPlayExpand = findViewById(R.id.fab_play);
        txtRadioExpand = findViewById(R.id.txt_radio_name_expand);
        txtSongExpand = findViewById(R.id.txt_metadata_expand);
        txtSongExpand.setSelected(true);
        txtDuration = findViewById(R.id.txt_song_duration);
        txtTotalDuration = findViewById(R.id.txt_total_duration);
        lytPlayerExpand = findViewById(R.id.lyt_player_expand);
        lytPlayCollapse = findViewById(R.id.lyt_play_collapse);
        lytSeekBar = findViewById(R.id.lyt_song_seek_bar);
        lytCollapse = findViewById(R.id.lyt_collapse);
        lytCollapseColor = findViewById(R.id.lyt_collapse_color);
        lytExpand = findViewById(R.id.ll_expand);
        bgLine = findViewById(R.id.bg_line);
        parentView = findViewById(R.id.coordinator_layout);

        if (!sharedPrefUpdate.getAppRadioMode().equals("on")) {
        }

        // When offline at lookup time, both name views show the app name, both status lines show
        // the no-connection text and the seek bar row hides. setIfPlaying just after may overwrite
        // these when it calls changeText.
        if (!Tools.isNetworkAvailable(MainActivity.this)) {
            txtName.setText(getResources().getString(R.string.app_name));
            txtRadioExpand.setText(getResources().getString(R.string.app_name));
            txtSong.setText(getResources().getString(R.string.internet_not_connected));
            txtSongExpand.setText(getResources().getString(R.string.internet_not_connected));
            lytSeekBar.setVisibility(View.GONE);
        }

        setIfPlaying();
        seekBarSong.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user lets go, not on every progress change. The bar position
                // is converted by Tools.getSeekFromPercentage against Constant.exoPlayer's
                // duration. Any failure, such as no player yet, is printed and ignored.
                int currentProgress = seekBar.getProgress();
                try {
                    Constant.exoPlayer.seekTo((int) Tools.getSeekFromPercentage(currentProgress, Constant.exoPlayer.getDuration()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The collapsed strip expands the panel on a tap. The empty listener on the expanded
        // layout makes it clickable, so taps on it are consumed instead of reaching views beneath.
        lytCollapse.setOnClickListener(v -> slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED));
        lytExpand.setOnClickListener(v -> {

        });

        // Only the collapsed strip starts a drag, and the panel casts no shadow.
        slidingUpPanelLayout.setDragView(lytCollapse);
        slidingUpPanelLayout.setShadowHeight(0);
        // initComponent runs again on each resume, so the listener added before is removed first.
        slidingUpPanelLayout.removePanelSlideListener(panelSlideListener);
        slidingUpPanelLayout.addPanelSlideListener(panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // Offset 0 is fully collapsed and 1 fully expanded; between them the two layouts
                // cross-fade. At 0.25 the strip and the bottom bar have alpha 0.75 and the
                // expanded layout 0.25. On a drag down from expanded, isExpand is still true, so
                // the strip and the bottom bar are made visible again before they fade in.
                if (slideOffset == 0) {
                    isExpand = false;
                    lytExpand.setVisibility(View.GONE);
                } else if (slideOffset > 0 && slideOffset < 1) {

                    if (isExpand) {
                        lytCollapse.setVisibility(View.VISIBLE);
                        bottomNavigationView.setVisibility(View.VISIBLE);
                        lytExpand.setAlpha(slideOffset);
                    } else {
                        lytExpand.setVisibility(View.VISIBLE);
                        lytExpand.setAlpha(0 + slideOffset);
                    }
                    lytCollapse.setAlpha(1 - slideOffset);
                    bottomNavigationView.setAlpha(1 - slideOffset);
                } else {
                    // At the expanded end isExpand becomes true, and the strip and the bottom bar
                    // leave the layout entirely.
                    isExpand = true;
                    lytCollapse.setVisibility(View.GONE);
                    bottomNavigationView.setVisibility(View.GONE);
                }

            }
            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // On EXPANDED the background is repainted from the gradient last stored in
                // Constant.colorBitmap, and Constant.isPlayerExpanded is set so that changeText
                // knows to recolor the status bar. The star and, for theme 0,
                // lightStatusBar(false) update only when a queue exists.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    lytExpand.setVisibility(View.VISIBLE);
                    lytCollapse.setVisibility(View.GONE);
                    bottomNavigationView.setVisibility(View.GONE);
                    changePlayerBackground(Constant.colorBitmap, true);
                    Constant.isPlayerExpanded = true;
                    if (Constant.item_radio.size() > 0) {
                        changeFav(Constant.radio_id);
                        if (themePref.getCurrentTheme().equals(0)) {
                            Tools.lightStatusBar(MainActivity.this, false);
                        }
                    }
                    Log.d(TAG, "expanded");
                }
                // On COLLAPSED the bars are restored by theme: darkNavigation for 1,
                // lightStatusBar(true) for 0, primaryStatusBar for 2. Any other value leaves them
                // as they were.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    lytExpand.setVisibility(View.GONE);
                    lytCollapse.setVisibility(View.VISIBLE);
                    bottomNavigationView.setVisibility(View.VISIBLE);
                    if (themePref.getCurrentTheme() == 1) {
                        Tools.darkNavigation(MainActivity.this);
                    } else if (themePref.getCurrentTheme() == 0) {
                        Tools.lightStatusBar(MainActivity.this, true);
                    } else if (themePref.getCurrentTheme() == 2) {
                        Tools.primaryStatusBar(MainActivity.this,false);
                    }
                    Constant.isPlayerExpanded = false;
                    Log.d(TAG, "collapsed");
                }
            }
        });

        // Both play buttons refuse to act offline and show a snackbar instead. Online they call
        // clickPlay with the current Constant.position, which plays or toggles pause.
        imgPlay.setOnClickListener(v -> {

            if (!Tools.isNetworkAvailable(MainActivity.this)) {
                showSnackBar(getString(R.string.internet_not_connected));
            } else {
                clickPlay(Constant.position);
            }

        });

        fabPlayExpand.setOnClickListener(v -> {

            if (!Tools.isNetworkAvailable(MainActivity.this)) {
                showSnackBar(getString(R.string.internet_not_connected));
            } else {
                clickPlay(Constant.position);
            }

        });

        // Each skip asks for an interstitial right after the action. togglePlayPosition does
        // nothing with an empty queue, but the ad call still runs.
        imgNext.setOnClickListener(v -> {

            togglePlayPosition(true);
            showInterstitialAd();

        });

        imgNextExpand.setOnClickListener(v -> {

            togglePlayPosition(true);
            showInterstitialAd();

        });

        imgPrevious.setOnClickListener(v -> {

            togglePlayPosition(false);
            showInterstitialAd();

        });

        imgPreviousExpand.setOnClickListener(v -> {

            togglePlayPosition(false);
            showInterstitialAd();

        });

        // While a timer is running the button opens the countdown with a stop choice; otherwise it
        // opens the dialog that sets a new timer.
        imgTimer.setOnClickListener(v -> {

            if (sharedPref.getIsSleepTimeOn()) {
                openTimeDialog();
            } else {
                openTimeSelectDialog();
            }

        });

        // Shares only when a queue exists. The text joins the radio name with a store link built
        // from this package name.
        imgShare.setOnClickListener(v -> {

            if (Constant.item_radio.size() > 0) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_radio_text) + " - " + Constant.radio_name + "\n" + getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(share);
            }

        });

        imgCollapse.setOnClickListener(v -> slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));
        imgVolume.setOnClickListener(v -> changeVolume());
        // Works only online. The star toggles by looking up Constant.radio_id in db: an existing
        // row is deleted, otherwise a Radio built from the current Constant fields is inserted,
        // and the icon and snackbar follow.
        imgFavorite.setOnClickListener(v -> {

            if (Tools.isNetworkAvailable(MainActivity.this)) {
                flagReadLater = db.getRadio(Constant.radio_id) != null;
                if (flagReadLater) {
                    db.deleteRadio(Constant.radio_id);
                    imgFavorite.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_star_outline));
                    Snackbar.make(parentView, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();

                } else {
                    db.insertRadio(RadioEntity.entity(new Radio(Constant.radio_id, Constant.radio_name, Constant.radio_image, Constant.radio_url,
                            Constant.radio_type_name, Constant.radio_category_name, Constant.radio_description, Constant.radio_promoted)));
                    imgFavorite.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_star_white));
                    Snackbar.make(findViewById(R.id.main_content), R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                }
            }

        });

        // Runs last, so the skip buttons stay hidden on every initComponent call even though their
        // listeners are set above.
        putInvisibleButtonNext();

    }

    /**
     * imgNextExpand becomes INVISIBLE and keeps its space in the expanded layout, while the other
     * three become GONE and take no space.
     */
    public void putInvisibleButtonNext() {

        imgNext.setVisibility(View.GONE);
        imgNextExpand.setVisibility(View.INVISIBLE);
        imgPrevious.setVisibility(View.GONE);
        imgPreviousExpand.setVisibility(View.GONE);

    }

    /**
     * Opens the player panel fully, which triggers the EXPANDED handling in the panel listener.
     */
    public void slidingUpPanelLayout() {

        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

    }

    /**
     * Labels always show. Only theme 1 gets a state list: unchecked items take navigationInactive
     * and checked items navigationActive, for text and icons alike. A negative state_checked in
     * the list means "not checked". Other themes keep the layout's colors.
     */
    private void setupBottomNavigation() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        if (themePref.getCurrentTheme() == 1) {

            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, // Unchecked
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_checked} // Checked
            };
            int[] colors = new int[]{
                    ContextCompat.getColor(getApplicationContext(), R.color.navigationInactive), // Unchecked
                    ContextCompat.getColor(getApplicationContext(), R.color.navigationActive) // Checked
            };

            ColorStateList myList = new ColorStateList(states, colors);
            bottomNavigationView.setItemTextColor(myList);
            bottomNavigationView.setItemIconTintList(myList);
            bottomNavigationView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));

        }
    }

    /**
     * Clears the menu first so that no items from an earlier inflate remain, then picks one of
     * four menu and pager setups from the radio-mode and simple flags. viewPagerRTL is hidden in
     * every branch. The page indexes used by the search button, onBackPressed, selectRadio and
     * selectCategory depend on which setup ran.
     */
    private void setupViewPager() {
        bottomNavigationView.getMenu().clear();
        viewPagerHelper = new ViewPagerHelper(this);
        viewPager = findViewById(R.id.view_pager);
        viewPagerRTL = findViewById(R.id.view_pager_rtl);
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            if (sharedPrefUpdate.getAppSimple().equals("on")) {
                bottomNavigationView.inflateMenu(R.menu.menu_navigation_simple);
                viewPagerHelper.setupViewPagerSimple(fragmentManager, viewPager, bottomNavigationView, toolbar);
                viewPager.setVisibility(View.VISIBLE);
                viewPagerRTL.setVisibility(View.GONE);
            } else {
                bottomNavigationView.inflateMenu(R.menu.menu_navigation);
                viewPagerHelper.setupViewPager(fragmentManager, viewPager, bottomNavigationView, toolbar);
                viewPager.setVisibility(View.VISIBLE);
                viewPagerRTL.setVisibility(View.GONE);
            }
        }else{
            if (sharedPrefUpdate.getAppSimple().equals("on")) {
                bottomNavigationView.inflateMenu(R.menu.menu_navigation_simple_channel);
                viewPagerHelper.setupViewPagerSimpleChannel(fragmentManager, viewPager, bottomNavigationView, toolbar);
                viewPager.setVisibility(View.VISIBLE);
                viewPagerRTL.setVisibility(View.GONE);
            } else {
                bottomNavigationView.inflateMenu(R.menu.menu_navigation_channel);
                viewPagerHelper.setupViewPagerChannel(fragmentManager, viewPager, bottomNavigationView, toolbar);
                viewPager.setVisibility(View.VISIBLE);
                viewPagerRTL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * popBackStack only queues a pop, so the entry count does not shrink inside the loop, and 3
     * entries give 3 pop requests. The fragment then replaces whatever fills android.R.id.content.
     */
    public void loadFrag(Fragment fragment, FragmentManager fm) {
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(android.R.id.content, fragment);
        ft.commit();
    }

    /**
     * Ignored when the queue is empty. Makes sure a service instance exists, then sends the next
     * or prev action; this method never changes Constant.position itself.
     */
    private void togglePlayPosition(Boolean isNext) {

        if (Constant.item_radio.size() > 0) {
            if (RadioPlayerService.getInstance() == null) {
                RadioPlayerService.createInstance().initializeRadioSearch(this);
            }
            Intent intent = new Intent(this, RadioPlayerService.class);
            if (isNext) {
                intent.setAction("com.calnonix.tvdominicana.next");
            } else {
                intent.setAction("com.calnonix.tvdominicana.prev");
            }
            startService(intent);
        }

    }

    /**
     * Stores the position first, even when nothing is sent because the queue is null or empty. A
     * playing service gets togglepause; an idle service, or none at all, gets play.
     * initializeRadioSearch(this) runs on every path before the intent is sent.
     */
    public void clickPlay(final int position) {

        Constant.position = position;

        if (Constant.item_radio != null && Constant.item_radio.size() > 0) {
            Intent intent = new Intent(this, RadioPlayerService.class);
            if (RadioPlayerService.getInstance() != null) {
                if (RadioPlayerService.getInstance().isPlaying()) {
                    RadioPlayerService.getInstance().initializeRadioSearch(this);
                    intent.setAction("com.calnonix.tvdominicana.togglepause");
                } else {
                    RadioPlayerService.getInstance().initializeRadioSearch(this);
                    intent.setAction("com.calnonix.tvdominicana.play");
                }
            } else {
                RadioPlayerService.createInstance().initializeRadioSearch(this);
                intent.setAction("com.calnonix.tvdominicana.play");
            }
            startService(intent);
        }

    }

    public void clickPlayList(final int position) {

        // The caller wrote the tapped item to Constant.radio_*: it becomes the queue that plays.
        Constant.item_radio.clear();
        Constant.item_radio.add(new Radio(Constant.radio_id, Constant.radio_name, Constant.radio_image, Constant.radio_url,
                Constant.radio_type_name, Constant.radio_category_name, Constant.radio_description, Constant.radio_promoted));
        Constant.position = 0;

        // Unlike clickPlay, this always calls createInstance before sending play, whether or not a
        // service instance already exists. The position argument is not read.
        Intent intent = new Intent(this, RadioPlayerService.class);
        RadioPlayerService.createInstance().initializeRadioSearch(this);
        intent.setAction("com.calnonix.tvdominicana.play");
        startService(intent);

    }

    /**
     * Stores the state in Constant.is_playing before changeText runs, because changeText reads it
     * to choose the status line. Playing: text, star, pause icons and animated equalizer. Paused:
     * text and star only when a queue exists, then play icons, a stopped equalizer and hidden
     * album art.
     */
    public void changePlayPause(Boolean isPlaying) {

        Constant.is_playing = isPlaying;
        if (isPlaying) {
            changeText();
            changeFav(Constant.radio_id);
            imgPlay.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_pause_white));
            fabPlayExpand.setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_pause_white));
            equalizerView.animateBars();
        } else {
            if (Constant.item_radio.size() > 0) {
                changeText();
                changeFav(Constant.radio_id);
            }
            imgPlay.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_play_arrow_white));
            fabPlayExpand.setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_play_arrow_white));
            equalizerView.stopBars();
            imgAlbumArtSmall.setVisibility(View.GONE);
            imgAlbumArtLarge.setVisibility(View.GONE);
        }

    }

    public void changeFav(String radio_id) {
        checkFav(radio_id);
    }

    /**
     * Filled star when db has a row for the id and outline otherwise; flagReadLater is refreshed
     * on the way.
     */
    private void checkFav(String radio_id) {
        flagReadLater = db.getRadio(radio_id) != null;
        if (flagReadLater) {
            imgFavorite.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_star_white));
        } else {
            imgFavorite.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_star_outline));
        }
    }

    public void showImageAlbumArt(boolean visibility) {

        if (visibility) {
            imgAlbumArtSmall.setVisibility(View.VISIBLE);
            imgAlbumArtLarge.setVisibility(View.VISIBLE);
        } else {
            imgAlbumArtSmall.setVisibility(View.GONE);
            imgAlbumArtLarge.setVisibility(View.GONE);
        }

    }

    /**
     * Copies six fields of the Radio into Constant. radio_description and radio_promoted are not
     * touched, so they keep whatever an earlier radio set.
     */
    public void changeTextInit(Radio radio) {

        Constant.radio_id = radio.radio_id;
        Constant.radio_name = radio.radio_name;
        Constant.radio_image = radio.radio_image;
        Constant.radio_url = radio.radio_url;
        Constant.radio_type_name = radio.radio_type;
        Constant.radio_category_name = radio.category_name;

    }

    /**
     * When Constant.radio_type is true, the status lines show Constant.metadata, album art shows
     * only if metadata exists and differs from the category name, and the seek bar hides.
     * Otherwise the category name shows, the seek bar row appears and album art hides. When not
     * playing, the category name replaces the status lines in both cases.
     */
    public void changeText() {

        if (Constant.radio_type) {
            changeSongName(Constant.metadata);
            if ((Constant.metadata != null) && !Constant.metadata.equals(Constant.radio_category_name)) {
                imgAlbumArtSmall.setVisibility(View.VISIBLE);
                imgAlbumArtLarge.setVisibility(View.VISIBLE);
            } else {
                imgAlbumArtSmall.setVisibility(View.GONE);
                imgAlbumArtLarge.setVisibility(View.GONE);
            }

            txtSongExpand.setVisibility(View.VISIBLE);
            lytSeekBar.setVisibility(View.GONE);

        } else {
            txtSong.setText(Constant.radio_category_name);
            txtSongExpand.setText(Constant.radio_category_name);
            txtSongExpand.setVisibility(View.VISIBLE);
            lytSeekBar.setVisibility(View.VISIBLE);
            showImageAlbumArt(false);
        }
        txtName.setText(Constant.radio_name);
        txtRadioExpand.setText(Constant.radio_name);

        if(!Constant.is_playing) {
            txtSong.setText(Constant.radio_category_name);
            txtSongExpand.setText(Constant.radio_category_name);
        }

        // Loads the station image as a Bitmap with the application context, so the request is not
        // bound to this activity's lifecycle. The callback fills both image views, hides the blur
        // layer and builds the player background from the image.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(Constant.radio_image)
                .placeholder(R.drawable.app_splash_icon)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        imgRadioLarge.setImageBitmap(resource);
                        imgRadioSmall.setImageBitmap(resource);

                        showBlurBackgroundImage(resource);

                        // The default display metrics give the screen size. Height and width go in
                        // that order to PaletteUtils.getDominantGradient, and the gradient is kept
                        // in Constant.colorBitmap for the next expand.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int height = displayMetrics.heightPixels;
                        int width = displayMetrics.widthPixels;
                        Bitmap bitmapExpand = PaletteUtils.getDominantGradient(resource, height, width);
                        changePlayerBackground(bitmapExpand, Constant.isPlayerExpanded);
                        Constant.colorBitmap = bitmapExpand;

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                });

    }

    /**
     * The bitmap argument is not read; the method only sets lyt_background_blur to GONE.
     */
    public void showBlurBackgroundImage(Bitmap resource) {

        RelativeLayout lytBackgroundBlur;
        lytBackgroundBlur = findViewById(R.id.lyt_background_blur);
        lytBackgroundBlur.setVisibility(View.GONE);

    }

    /**
     * Theme 1 ignores the bitmap and uses a fixed background. Other themes take the dominant
     * color, or colorPrimaryDark when Palette finds none, and blend it halfway to black: pure red
     * #FF0000 becomes about #7F0000. Palette runs asynchronously, so the color arrives after this
     * method returns. The status bar follows only when isExpand is true, and a null bitmap leaves
     * everything unchanged.
     */
    public void changePlayerBackground(Bitmap bitmap, boolean isExpand) {

        if (themePref.getCurrentTheme().equals(1)) {
            imgMusicBackground.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            if (isExpand) {
                Tools.setStatusBarColor(this, ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            }
        } else {

            if (bitmap != null) {
                Palette.from(bitmap).generate(palette -> {
                    final int color = palette.getDominantColor(getResources().getColor(R.color.colorPrimaryDark));
                    final int newColor = ColorUtils.blendARGB(color, Color.BLACK, 0.5f);
                    imgMusicBackground.setBackgroundColor(newColor);
                    if (isExpand) {
                        Tools.setStatusBarColor(this, newColor);
                    }
                });
            }

        }

    }

    /**
     * Stores the text in Constant.metadata as well as showing it, because changeText later reads
     * that static to decide on album art.
     */
    public void changeSongName(String songName) {

        Constant.metadata = songName;
        txtSong.setText(songName);
        txtSongExpand.setText(songName);

    }

    /**
     * Loads the same URL twice, once per view, each with a thumbnail at 30% size and a transparent
     * placeholder. The listeners only toggle visibility and return false, so Glide still places
     * the image or the failure drawable itself.
     */
    public void changeAlbumArt(String albumArt) {

        Constant.albumArt = albumArt;

        // Album Art Small
        Glide.with(getApplicationContext())
                .load(albumArt)
                .placeholder(android.R.color.transparent)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imgAlbumArtSmall.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imgAlbumArtSmall.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imgAlbumArtSmall);

        // Album Art Large
        Glide.with(getApplicationContext())
                .load(albumArt)
                .placeholder(android.R.color.transparent)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imgAlbumArtLarge.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imgAlbumArtLarge.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imgAlbumArtLarge);

    }

    /**
     * With a live service instance, the service is re-initialized with this activity, the panel is
     * synced to its playing state and the seek bar loop starts. With none, the panel shows the
     * paused state.
     */
    public void setIfPlaying() {

        if (RadioPlayerService.getInstance() != null) {
            RadioPlayerService.initialize(this);
            changePlayPause(RadioPlayerService.getInstance().isPlaying());
            seekBarUpdate();

        } else {
            changePlayPause(false);
        }

    }

    /**
     * Reads the position and duration from Constant.exoPlayer, then sets the progress through
     * Tools.getProgressPercentage, both time labels, and the buffered percentage as secondary
     * progress. Any exception, such as a missing player or service instance, is printed and no
     * further tick is posted.
     */
    public void seekBarUpdate() {

        try {
            if (Constant.is_app_open) {

              long AppCurrentPosition = Constant.exoPlayer.getCurrentPosition();
              long AppTotalDuration = Constant.exoPlayer.getDuration();

              seekBarSong.setProgress(Tools.getProgressPercentage(AppCurrentPosition, AppTotalDuration) );
              txtDuration.setText(Tools.milliSecondsToTimer(AppCurrentPosition));
              txtTotalDuration.setText(Tools.milliSecondsToTimer(AppTotalDuration));
              seekBarSong.setSecondaryProgress(Constant.exoPlayer.getBufferedPercentage());

              if (RadioPlayerService.getInstance().isPlaying()) {
                  seekHandler.removeCallbacks(run);
                  seekHandler.postDelayed(run, 1000);
              }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideSeekBar() {
        lytSeekBar.setVisibility(View.GONE);
    }

    /**
     * While buffering, the spinners replace the play controls in both panel states. INVISIBLE
     * keeps their space, so nothing shifts, and the state is mirrored in
     * Constant.progressVisibility.
     */
    public void setBuffer(Boolean isBuffer) {
        if (isBuffer) {
            Constant.progressVisibility = true;
            progressBar.setVisibility(View.VISIBLE);
            lytPlayerExpand.setVisibility(View.INVISIBLE);
            progressBarCollapse.setVisibility(View.VISIBLE);
            lytPlayCollapse.setVisibility(View.INVISIBLE);
        } else {
            Constant.progressVisibility = false;
            progressBar.setVisibility(View.INVISIBLE);
            lytPlayerExpand.setVisibility(View.VISIBLE);
            progressBarCollapse.setVisibility(View.INVISIBLE);
            lytPlayCollapse.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A popup slider bound to the music stream. Its max is the stream's number of volume steps,
     * and each progress change sets that step with no flags, so no system volume UI appears. On a
     * device with 15 steps, dragging to 7 sets step 7.
     */
    public void changeVolume() {

        final RelativePopupWindow popup = new RelativePopupWindow(MainActivity.this);

        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lyt_volume, null);

        ImageView imgVolumeMax = view.findViewById(R.id.img_volume_max);
        ImageView imgVolumeMin = view.findViewById(R.id.img_volume_min);

        imgVolumeMax.setColorFilter(Color.BLACK);
        imgVolumeMin.setColorFilter(Color.BLACK);

        final VerticalSeekBar sb = view.findViewById(R.id.seek_bar_volume);

        sb.getThumb().setColorFilter(sharedPref.getFirstColor(), PorterDuff.Mode.SRC_IN);
        sb.getProgressDrawable().setColorFilter(sharedPref.getSecondColor(), PorterDuff.Mode.SRC_IN);
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sb.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // The starting progress is set before the listener is attached, so opening the popup does
        // not write the volume.
        sb.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        popup.setFocusable(true);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(view);

        popup.showOnAnchor(imgVolume, 1, 0);

    }

    /**
     * Schedules a new sleep alarm. The label reads "1 min" until the bar first moves, then shows
     * the raw progress followed by the minutes text.
     */
    public void openTimeSelectDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.sleep_time));
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.lyt_dialog_select_time, null);
        builder.setView(dialogView);
        final TextView tv_min = dialogView.findViewById(R.id.txt_minutes);
        tv_min.setText("1 " + getString(R.string.min));
        final SeekBar seekBar = dialogView.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_min.setText(progress + " " + getString(R.string.min));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        builder.setPositiveButton(getString(R.string.set), (dialog, which) -> {

            String newTime;
            String minute, second;
            // Progress is split into two zero-padded parts joined by a colon: 90 gives "01:30" and
            // 5 gives "00:05". tools.convertToMilliSeconds turns the string into a length, which
            // is added to the current time.
            int min = seekBar.getProgress() / 60;
            int sec = seekBar.getProgress() % 60;
            minute = String.valueOf(min);
            second = String.valueOf(sec);
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
            if (second.length() == 1) {
                second = "0" + second;
            }
            newTime = minute + ":" + second;
            long sleepTime = tools.convertToMilliSeconds(newTime) + System.currentTimeMillis();
            // The alarm's request code is a random number from 0 to 99, stored with the time so
            // that openTimeDialog can rebuild a matching PendingIntent to cancel it.
            Random random = new Random();
            int idTime = random.nextInt(100);

            sharedPref.setSleepTime(true, sleepTime, idTime);
            int flags;
            // FLAG_ONE_SHOT lets the broadcast fire only once; from Android O the PendingIntent is
            // also marked immutable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_ONE_SHOT;
            }
            Intent intentSleepTime = new Intent(MainActivity.this, SleepTimeReceiver.class);
            PendingIntent pendingIntentSleepTime;
            pendingIntentSleepTime  = PendingIntent.getBroadcast(getApplicationContext(), idTime, intentSleepTime, flags);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // RTC_WAKEUP takes wall-clock time and wakes the device if it is asleep when the alarm
            // is due.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, sleepTime, pendingIntentSleepTime);
        });

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Stop rebuilds the PendingIntent with the same receiver class and the stored id so that it
     * matches the scheduled one, cancels it and the alarm, and clears the stored timer state.
     */
    public void openTimeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.sleep_time));
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.lyt_dialog_time, null);
        builder.setView(dialogView);
        final TextView textView_time = dialogView.findViewById(R.id.txt_time);

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
        });

        builder.setPositiveButton(getString(R.string.stop), (dialog, which) -> {

            int flags;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_ONE_SHOT;
            }
            Intent intentSleepTime = new Intent(MainActivity.this, SleepTimeReceiver.class);
            PendingIntent pendingIntentSleepTime;
            pendingIntentSleepTime = PendingIntent.getBroadcast(MainActivity.this, sharedPref.getSleepID(), intentSleepTime, flags);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            pendingIntentSleepTime.cancel();
            alarmManager.cancel(pendingIntentSleepTime);
            sharedPref.setSleepTime(false, 0, 0);

        });

        // The countdown starts before the dialog shows and writes into its text view. The dismiss
        // listener clears handler so the countdown stops with the dialog.
        updateTimer(textView_time, sharedPref.getSleepTime());
        builder.setOnDismissListener(dialog -> handler.removeCallbacksAndMessages(null));
        builder.show();

    }

    /**
     * Remaining time as hh:mm:ss. 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5
     * seconds, shown as 01:02:05. At zero or below nothing is written and nothing is posted.
     */
    private void updateTimer(final TextView textView_time, long sleepTime) {

        long diff = sleepTime - System.currentTimeMillis();
        if (diff > 0) {

            textView_time.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(diff),
                    TimeUnit.MILLISECONDS.toMinutes(diff) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(diff) % TimeUnit.MINUTES.toSeconds(1)));

            // The timer reposts itself every second only while the sleep flag is still on. It
            // stops when the dialog closes or the activity is destroyed.
            handler.postDelayed(() -> {
                if (sharedPref.getIsSleepTimeOn()) {
                    updateTimer(textView_time, sharedPref.getSleepTime());
                }
            }, 1000);

        }

    }


    /**
     * Checked in order: an expanded panel collapses, then the fragment back stack pops, then the
     * search bar closes, then a page other than 0 returns to page 0. Only on page 0 does the exit
     * path run: in radio mode a playing state opens exitDialog, and otherwise the double-press
     * exit applies.
     */
    @Override
    public void onBackPressed() {

        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {

            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        } else if (fragmentManager.getBackStackEntryCount() != 0) {

            getSupportFragmentManager().popBackStack();

        } else if (search_container_toolbar.getVisibility() == View.VISIBLE) {

            setInvisibleSearch();

        } else {

            if (sharedPrefUpdate.getAppRadioMode().equals("on")) {

                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(0);
                } else {
                    if (Constant.is_playing) {
                        exitDialog();
                    } else {
                        exitApp();
                    }
                }

            } else {

                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(0);
                } else {
                    exitApp();
                }

            }

        }

    }

    /**
     * A press more than 2000 ms after the last hint shows the hint and restarts the window; a
     * press within it finishes. With the hint at 10,000 ms, a press at 11,500 finishes and a press
     * at 12,500 shows the hint again.
     */
    public void exitApp() {

        if (System.currentTimeMillis() - exitTime > 2000) {
            Snackbar.make(parentViewMain, getString(R.string.press_again_to_exit), Snackbar.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }

    }


    /**
     * Offered when back is pressed during playback. Exit ends the activity and the service,
     * Minimize returns to the home screen with playback left on, and close only dismisses the
     * dialog.
     */
    public void exitDialog() {

        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View v = inflater.inflate(R.layout.custom_dialog_exit, null);

        Button btnCancel = v.findViewById(R.id.btn_cancel);
        Button btnMinimize = v.findViewById(R.id.btn_minimize);
        Button btnExit = v.findViewById(R.id.btn_exit);

        ImageButton btnClose = v.findViewById(R.id.btn_close);

        TextView txtTitle = v.findViewById(R.id.txt_title);
        TextView txtSubtitle = v.findViewById(R.id.txt_subtitle);

        txtTitle.setText(R.string.app_name);
        txtSubtitle.setText(R.string.message);

        if (themePref.getCurrentTheme() == 1) {
            v.setBackgroundResource(R.drawable.color_dark);
            btnMinimize.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            btnMinimize.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            btnExit.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            btnExit.setTextColor(ContextCompat.getColor(this, R.color.gnt_red));
            btnCancel.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnCancel.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            txtTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            txtSubtitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            v.setBackgroundResource(R.drawable.color_dark_light);
            btnMinimize.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            btnMinimize.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            btnExit.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            btnExit.setTextColor(ContextCompat.getColor(this, R.color.gnt_red));
            btnCancel.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnCancel.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            txtTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            txtSubtitle.setTextColor(ContextCompat.getColor(this, R.color.grey_light));
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
        dialog.setView(v);
        final AlertDialog dialogCheck = dialog.create();
        dialogCheck.setCancelable(true);

        // finish() only schedules the end of the activity, so startService right after it still
        // runs with a working context. The stop action is sent only when the service is listed as
        // running.
        btnExit.setOnClickListener(view -> {
            finish();
            if (isServiceRunning()) {
                Intent stopIntent = new Intent(MainActivity.this, RadioPlayerService.class);
                stopIntent.setAction("com.calnonix.tvdominicana.stop");
                startService(stopIntent);
                Log.d("RADIO_SERVICE", "Service Running");
            } else {
                Log.d("RADIO_SERVICE", "Service Not Running");
            }
        });

        btnMinimize.setOnClickListener(view -> {
            dialogCheck.dismiss();
            minimizeApp();

        });

        btnClose.setOnClickListener(view -> dialogCheck.dismiss());
        dialogCheck.show();

    }

    /**
     * Starts the home screen in a new task, which moves this task to the background without
     * finishing it.
     */
    public void minimizeApp() {

        Intent startHomeActivity=new Intent(Intent.ACTION_MAIN);
        startHomeActivity.addCategory(Intent.CATEGORY_HOME);
        startHomeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startHomeActivity);

    }

    /**
     * Adds the detail fragment over fragment_container instead of replacing, and records it as
     * "category_detail", so back pops it and the page below keeps its state. The four animations
     * are, in order, enter, exit, pop-enter and pop-exit.
     */
    public void openCategoryDetail(String category_id, String category_name, String category_image_url, String category_radio_count) {
        FragmentCategoryDetail fr_category_detail = new FragmentCategoryDetail();
        Bundle bundle = new Bundle();
        bundle.putString("category_id", category_id);
        bundle.putString("category_name", category_name);
        bundle.putString("category_image", category_image_url);
        bundle.putString("radio_count", category_radio_count);
        fr_category_detail.setArguments(bundle);

        // this method for adding fragment in backstack
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction
                .add(R.id.fragment_container, fr_category_detail)
                .addToBackStack("category_detail");
        fragmentTransaction.commit();
    }

    /**
     * Same add-and-back-stack pattern as openCategoryDetail, recorded as "search".
     */
    public void openFragmentSearch() {
        FragmentSearch fr_search = new FragmentSearch();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction
                .add(R.id.fragment_container, fr_search)
                .addToBackStack("search");
        fragmentTransaction.commit();
    }

    /**
     * Added into android.R.id.content, the window's content root, so it covers the whole screen,
     * toolbar and bottom bar included, unlike the fragment_container fragments.
     */
    public void openFragmentSettings() {
        FragmentSettings fr_settings = new FragmentSettings();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction
                 .add(android.R.id.content, fr_settings)
                .addToBackStack("settings");
        fragmentTransaction.commit();
    }


    /**
     * Same full-screen pattern as openFragmentSettings, recorded as "iptv".
     */
    public void openFragmentIPTV() {
        FragmentChannelIptv fr_iptv = new FragmentChannelIptv();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction
                .add(android.R.id.content, fr_iptv)
                .addToBackStack("iptv");
        fragmentTransaction.commit();
    }

    /**
     * Matches running services by class name. Since Android O getRunningServices lists only the
     * caller's own services, which still covers RadioPlayerService.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RadioPlayerService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the window's soft input mode to always hidden, which also holds for later focus in this
     * window, then hides any keyboard shown for the focused view. Errors are printed.
     */
    public void hideKeyboard(){

        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The version text is a literal in the code. The dialog is not cancelable, so only OK closes
     * it.
     */
    public void aboutDialog() {

        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View v = inflater.inflate(R.layout.custom_dialog_about, null);

        TextView txtVersion = v.findViewById(R.id.txt_app_version);
        txtVersion.setText(getString(R.string.sub_about_app_version) + " 1.72");

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(v);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.option_ok, (dialogInterface, which) -> dialogInterface.dismiss());
        dialog.show();

    }

    /**
     * Theme 0 gets a colorLight toolbar, a dark title, black controls and lightStatusBar(true).
     * Theme 2 gets a colorPrimary toolbar and black controls. Theme 1 gets colorToolbarDark and
     * white controls. Any other value changes nothing. It runs from onCreate and from each
     * onResume.
     */
    public void themeColor() {

        if (themePref.getCurrentTheme() == 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            lytCollapse.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            imgPrevious.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            imgNext.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            imgPlay.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            bgLine.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            Tools.lightStatusBar(MainActivity.this, true);
        } else if (themePref.getCurrentTheme() == 2) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            lytCollapse.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            imgPrevious.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            imgNext.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            imgPlay.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            bgLine.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            Tools.primaryNavigation(MainActivity.this);
        } else if (themePref.getCurrentTheme() == 1) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));
            lytCollapse.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));
            imgPrevious.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            imgNext.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            imgPlay.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            bgLine.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            Tools.darkNavigation(MainActivity.this);
        }

    }

    /**
     * Each pause may load an open interstitial, and onResume then asks AdsManager to show one.
     */
    @Override
    public void onPause() {
        super.onPause();
        showOpenAdsInterstitialInit();
    }

    /**
     * initComponent and themeColor run again so that the panel resyncs with the service's state
     * each time the user returns.
     */
    @Override
    public void onResume() {

        super.onResume();
        initComponent();
        themeColor();
        adsManager.showInterstitialAdOpen();

    }

    /**
     * Loads only when ads are on ("1"), the ad type is not "admob" and open-ads is "on".
     */
    public void showOpenAdsInterstitialInit() {

        if(adsPref.getAdStatus().equals("1") && !adsPref.getAdType().equals("admob")) {
            if (adsPref.getOpenAdsInterstitial().equals("on")) {
                adsManager.loadInterstitialAdOpen(1, 1);
            }
        }

    }

    public void destroyBannerAdMainActivity() {

    }

    /**
     * Clears is_app_open so seekBarUpdate stops, and removes every pending sleep-timer callback.
     */
    @Override
    protected void onDestroy(){
        Constant.is_app_open = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns true without inflating a menu, so the options menu exists but holds no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Asset lookups go through getResources().
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    /**
     * The position argument is not read. A new instance is created and play is sent, the same
     * steps as clickPlayList after its queue setup.
     */
    public void startRadioServices(int position) {

        Intent intent = new Intent(this, RadioPlayerService.class);
        RadioPlayerService.createInstance().initializeRadioSearch(this);
        intent.setAction("com.calnonix.tvdominicana.play");
        startService(intent);

    }

    /**
     * Also calls createInstance().initializeRadioSearch before sending stop, like the start and
     * pause helpers.
     */
    public void stopRadioServices() {

        Intent intent = new Intent(this, RadioPlayerService.class);
        RadioPlayerService.createInstance().initializeRadioSearch(this);
        intent.setAction("com.calnonix.tvdominicana.stop");
        startService(intent);

    }

    /**
     * Sends togglepause after the same createInstance step, so it pauses or resumes depending on
     * the service's state.
     */
    public void pauseRadioServices() {

        Intent intent = new Intent(this, RadioPlayerService.class);
        RadioPlayerService.createInstance().initializeRadioSearch(this);
        intent.setAction("com.calnonix.tvdominicana.togglepause");
        startService(intent);

    }

    /**
     * Counts calls with a stored token: at 3 or less the token is incremented and no review is
     * asked for, and once it exceeds 3 every call requests the flow. From 0, the first four calls
     * raise it to 4 and the fifth launches the flow. Play decides whether the review sheet
     * actually appears.
     */
    private void inAppReview() {

        if (sharedPref.getInAppReviewToken() <= 3) {

            sharedPref.updateInAppReviewToken(sharedPref.getInAppReviewToken() + 1);
            Log.d(TAG, "in app update token");

        } else {

            ReviewManager manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
                    flow.addOnFailureListener(e -> {
                        // There was some problem, continue regardless of the result.
                    });
                    flow.addOnCompleteListener(flowTask -> Log.d(TAG, "Success"))
                    .addOnFailureListener(e -> Log.d(TAG, "Rating Failed"));
                }
            }).addOnFailureListener(e -> Log.d(TAG, "In-App Request Failed " + e));

            Log.d(TAG, "in app token complete, show in app review if available");
        }

        Log.d(TAG, "in app review token : " + sharedPref.getInAppReviewToken());

    }
    
    /**
     * Requests an immediate update when one is available and that type is allowed, or resumes one
     * already in progress. Any other availability state does nothing.
     */
    private void inAppUpdate() {
        // Returns an intent object that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Request the update.
                startUpdateFlow(appUpdateInfo);
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                startUpdateFlow(appUpdateInfo);
            }
        });
    }

    /**
     * Request code 124 ties this flow to the check in onActivityResult.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 124);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the update request code, cancel and success only show a snackbar. Any other result shows
     * the failure text and checks again, which can relaunch the flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 124) {
            if (resultCode == RESULT_CANCELED) {
                // Cancel updating...
                showSnackBar(getString(R.string.msg_cancel_update));
            } else if (resultCode == RESULT_OK) {
                // Updating success...
                showSnackBar(getString(R.string.msg_success_update));
            } else {
                // Updating failed, check again
                showSnackBar(getString(R.string.msg_failed_update));
                inAppUpdate();
            }
        }

    }

    /**
     * Moves to page 1; which tab that is depends on the menu that setupViewPager inflated.
     */
    public void selectRadio() {
        viewPager.setCurrentItem(1);
    }

    /**
     * Moves to page 2, with the same dependence on the chosen menu.
     */
    public void selectCategory() {
        viewPager.setCurrentItem(2);
    }


    /**
     * Ids that match open search, settings or the stream dialog and return true; any other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            openFragmentSearch();
            return true;
        }
        if (item.getItemId() == R.id.settings) {
            openFragmentSettings();
            return true;
        }
        if (item.getItemId() == R.id.custom_url_play) {
            PopupVideoStreamURL();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The bottom sheet helpers in Tools receive parentView as their anchor.
     */
    public void showBottomSheet(Radio radio) {
        tools.showBottomSheetDialog(this, parentView, radio);
    }

    public void showBottomSheetChannelArea(Channel channel) {
        tools.showBottomSheetDialogChannelsArea(this, parentView, channel);
    }


    public void showBottomSheetNewsInfo(Channel channel) {
        tools.showBottomSheetDialogNewsInfo(this, parentView, channel);
    }

    /**
     * Anchored to the coordinator parentView, which initComponent must already have found.
     */
    public void showSnackBar(String message) {
        Snackbar.make(parentView, message, Snackbar.LENGTH_SHORT).show();
    }

    public void onItemRadioClick(final ArrayList<Radio> listCatItems, int position) {

        // The shared queue is replaced before the position is set and play is sent, so the service
        // reads the new list at the new index.
        // A caller may hand the queue itself (FragmentHome's manual ad): it stays as it is.
        if (listCatItems != Constant.item_radio) {
            Constant.item_radio.clear();
            Constant.item_radio.addAll(listCatItems);
        }
        Constant.position = position;

        Intent intent = new Intent(this, RadioPlayerService.class);
        RadioPlayerService.createInstance().initializeRadioSearch(this);
        intent.setAction("com.calnonix.tvdominicana.play");
        startService(intent);
        // The seek bar row stays hidden until changeText shows it for an item whose
        // Constant.radio_type is false.
        hideSeekBar();

    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, the permission that requestPermission asks for.
     */
    public boolean checkPermission() {
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }


    /**
     * On a grant: toast, first-time folder step, both flags set true, then recreate so that
     * onCreate runs with the permission in place. An empty results array, which an interrupted
     * request returns, counts as a denial; from Android 6 a denial clears both flags and opens the
     * ask-again dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.perm_grat), Toast.LENGTH_SHORT).show();
                    createFirstTimeDirectory();
                    sharedPref.setIsPermissionAccepted(true);
                    sharedPref.setIsFirstInputM3U(true);
                    this.recreate();
                }
                else {
                    Toast.makeText(this, R.string.per_dene, Toast.LENGTH_SHORT).show();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            sharedPref.setIsPermissionAccepted(false);
                            sharedPref.setIsFirstInputM3U(false);
                            dialogRepeatPermissionOrCancel();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Guarded by a stored flag, so the folder step runs once while app data lasts.
     */
    public void createFirstTimeDirectory() {
        if (!sharedPref.getIsDirectoryCreated()) {
            commonDocumentDirPath(Constant.filePathMain);
            sharedPref.setIsDirectoryCreated(true);
        }
    }

    /**
     * Returns Documents/<name> in public storage on Android 11 and above, and <name> under the
     * storage root below that.
     */
    public static File commonDocumentDirPath(String FolderName) {
        File dir;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    + "/" + FolderName);
        }
         else {
            dir = new File(Environment.getExternalStorageDirectory() + "/" + FolderName);
        }
        return dir;
    }

    /**
     * Returns a fixed playlist.m3u file inside a folder named by the argument under the app's
     * cache directory.
     */
    public File commonDocumentDirPathInCache(String FolderName) {

        File dir;

        File cacheDir = getBaseContext().getCacheDir();
        dir = new File(cacheDir.getPath()+"/"+FolderName+"/"+"playlist.m3u");
        new File(Environment.getDownloadCacheDirectory() + "/" + FolderName);

        return dir;

    }

    /**
     * Not cancelable, so the user must choose. Allow asks again, and another denial returns here
     * through onRequestPermissionsResult; Later only shows a toast. The dialog is kept in the
     * public dialog field, replacing any earlier one.
     */
    public void dialogRepeatPermissionOrCancel() {

        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View v = inflater.inflate(R.layout.custom_dialog_permissions, null);

        Button btnAllow = v.findViewById(R.id.btn_allow_permission);
        Button btnLater = v.findViewById(R.id.btn_later);

        TextView txtAppVersion = v.findViewById(R.id.txt_app_version);
        TextView txtPrivacyPolicy = v.findViewById(R.id.txt_privacy_policy);

        TextView txtTitle = v.findViewById(R.id.txt_title);
        TextView txtSubtitle = v.findViewById(R.id.txt_subtitle);

        txtTitle.setText(getString(R.string.app_name));
        txtSubtitle.setText(getString(R.string.youneed));

        txtAppVersion.setText(getString(R.string.sub_about_app_version) + " 1.72 | ");
        txtPrivacyPolicy.setOnClickListener(view -> {
            tools.policyWebNotifierShow(this, parentView, getString(R.string.privacy), getString(R.string.title_setting_privacy));
        });

        if (themePref.getCurrentTheme() == 1) {
            v.setBackgroundResource(R.drawable.color_dark);
            btnAllow.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            btnLater.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
            txtTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            txtSubtitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            txtPrivacyPolicy.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            txtAppVersion.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            v.setBackgroundResource(R.drawable.color_normal);
            btnAllow.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            btnLater.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_ad_button));
            txtTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            txtSubtitle.setTextColor(ContextCompat.getColor(this, R.color.grey_light));
            txtPrivacyPolicy.setTextColor(ContextCompat.getColor(this, R.color.gnt_green));
            txtAppVersion.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        alert = new AlertDialog.Builder(this);
        alert.setView(v);
        dialog = alert.create();
        dialog.setCancelable(false);

        btnAllow.setOnClickListener(view -> {
            dialog.dismiss();
            requestPermission();

        });

        btnLater.setOnClickListener(view -> {
            dialog.dismiss();
            Toast.makeText(this, getString(R.string.accept_permission), Toast.LENGTH_SHORT).show();
        });

        dialog.show();

    }

}
