/*
 * Shows a single channel or video from the Intent extras: a player at the top, and below it the
 * title, the category, an HTML description, favorite, share, report and reload buttons, and ad
 * slots. onCreate reads the extras, binds the views, applies the theme, fills the description and
 * ads, and sets up the favorite button from either the radio store or the channel store. It then
 * calls initPlayersMethods, which chooses the address and builds the player through
 * exoVideoPlayer. The switch rebuilds the same VideoPlayer view with either the live control set
 * (initPlayer) or the exo control set. The url field, the isFullscreenIn and isControlsIn flags
 * and mVideoPlayer are shared by every setup, and the lifecycle callbacks forward to mVideoPlayer,
 * so onCreate must assign it first.
 */
package com.calnonix.tvdominicana.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.iplayer.base.AbstractMediaPlayer;
import com.android.iplayer.listener.OnPlayerEventListener;
import com.android.iplayer.media.core.ExoPlayerFactory;
import com.android.iplayer.model.PlayerState;
import com.android.iplayer.widget.VideoPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.database.dao.DatabaseHandlerFavorite;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabase;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabaseChannel;
import com.calnonix.tvdominicana.database.dao.fav.ChannelEntity;
import com.calnonix.tvdominicana.database.dao.fav.DAO;
import com.calnonix.tvdominicana.database.dao.fav.DAOChannel;
import com.calnonix.tvdominicana.database.dao.fav.RadioEntity;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.models.Channel;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.player.controls.ControlCompletionView;
import com.calnonix.tvdominicana.player.controls.ControlFunctionBarView;
import com.calnonix.tvdominicana.player.controls.ControlGestureView;
import com.calnonix.tvdominicana.player.controls.ControlLoadingView;
import com.calnonix.tvdominicana.player.controls.ControlStatusView;
import com.calnonix.tvdominicana.player.controls.ControlToolBarView;
import com.calnonix.tvdominicana.player.controls.VideoController;
import com.calnonix.tvdominicana.player.utils.ControlLiveView;
import com.calnonix.tvdominicana.player.utils.ControlLiveViewFull;
import com.calnonix.tvdominicana.utils.AdsManager;
import com.calnonix.tvdominicana.utils.Constant;
import com.calnonix.tvdominicana.utils.Tools;

import java.util.List;
import java.util.Objects;

public class VideoActivityDetails extends AppCompatActivity {

    private static final String TAG = "VideoActivityDetails";
    int RESIZE_MODE = 0;
    LinearLayout lytBannerView, layout_title_info;
    RelativeLayout bottomBannerView, parent_view;
    AdsPref adsPref;
    Toolbar toolbar;
    TextView title_toolbar, title_channel, subtitle_channel, liveTvTextInController;
    FrameLayout player_area, native_player_area;
    WebView channel_description;
    Tools tools;
    ImageButton btn_back, btn_share, btn_favorite, btn_fullscreen, btn_report, btn_reload;
    LinearLayout btn_open_out, content_area_below_player, seekBarLayout;
    TextView btn_open_out_text;
    ProgressDialog pd;
    /**
     * url holds the address last handed to exoVideoPlayer and is overwritten there; url_drive
     * keeps the untouched Intent value so the Drive rewrite in initPlayersMethods always starts
     * from the original.
     */
    String url, url_drive, user_agent;
    /**
     * Filled from Intent extras of the same names; these values feed the title, the description,
     * the favorite rows, and the share and report texts.
     */
    String str_channel_id, str_channel_name, str_channel_image, str_channel_url, str_channel_description, str_category_name,
            str_channel_type, str_video_id, str_channel_promoted, str_channel_country;
    TextView txt_top_channel_name;
    DatabaseHandlerFavorite databaseHandler;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    private DAOChannel dbChannel;
    private DAO dbChannelRadio;
    /**
     * Tells whether str_channel_id is stored as a favorite; it is read again from the DAO on each
     * favorite click and at setup, never cached across them.
     */
    boolean flagReadLater;
    SwitchMaterial switchPlayer;
    AdsManager adsManager;
    ThemePref themePref;
    private ExoPlayer player;
    private ProgressBar progressBar;
    private PlayerView exoPlayerView;
    private ImageView imageView, imageView_resize_mode;
    private MediaSource mediaSource;
    /**
     * Only the live play/pause button in initPlayer writes this flag, mirroring the last action it
     * took.
     */
    private boolean isPlaying = true;
    private boolean isFullScreen = false;
    private String mUrl;
    private int REQUEST_CODE = 11;
    private boolean testMode = true;
    private int visible;
    private int MEDIA_CORE = 2;
    /**
     * True means zoom model 0 is active and the next tap on any zoom button switches to model 1;
     * the three zoom buttons and the player switch all share it.
     */
    private boolean isFullscreenIn = true;
    /**
     * True means the controller_up view is visible; both hide/show buttons flip it together with
     * that view's visibility.
     */
    private boolean isControlsIn = true;
    /**
     * Looked up again from the layout by each player setup; every setup reuses the same view and
     * gives it a new controller.
     */
    VideoPlayer mVideoPlayer;
    VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Tools.getTheme(VideoActivityDetails.this);
        setContentView(R.layout.activity_video_player_details);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Three favorite stores are opened here: the older handler used by addToFavorite, the
        // channel DAO and the radio DAO; onCreate picks one of the last two below.
        databaseHandler = new DatabaseHandlerFavorite(getApplicationContext());
        dbChannel = AppDatabaseChannel.getDb(this).get();
        dbChannelRadio = AppDatabase.getDb(this).get();
        themePref = new ThemePref(this);
        adsPref = new AdsPref(this);
        sharedPref = new SharedPref(this);
        sharedPrefUpdate = new SharedPrefUpdate(this);
        tools = new Tools(VideoActivityDetails.this);
        // The ad manager is initialized before LoadAds and showCustomMediumBannerAds call into it
        // further down.
        adsManager = new AdsManager(this);
        adsManager.initializeAd();
        url = getIntent().getStringExtra("url");
        // Keeps a copy of the raw address, because the Drive branch of initPlayersMethods rewrites
        // url and must start again from the Intent value on each rebuild.
        url_drive = url;
        user_agent = getIntent().getStringExtra("user_agent");
        str_channel_id = getIntent().getStringExtra("str_channel_id");
        str_channel_name = getIntent().getStringExtra("str_channel_name");
        str_channel_image = getIntent().getStringExtra("str_channel_image");
        str_category_name = getIntent().getStringExtra("str_category_name");
        str_channel_description = getIntent().getStringExtra("str_channel_description");
        str_channel_type = getIntent().getStringExtra("str_channel_type");
        str_channel_url = getIntent().getStringExtra("str_channel_url");
        str_video_id = getIntent().getStringExtra("str_video_id");
        str_channel_promoted = getIntent().getStringExtra("str_channel_promoted");
        str_channel_country = getIntent().getStringExtra("str_channel_country");

        // no description when opened from a notification
        if (Constant.notification_received_screen) {
            // An empty string makes loadWebView wrap an empty body; without this a missing extra
            // would be joined into the HTML as the text null.
            str_channel_description = "";
        }

        parent_view = findViewById(R.id.parent_view);
        content_area_below_player = findViewById(R.id.content_area_below_player);
        // The area below the player is made visible explicitly, whatever visibility the layout
        // gives it.
        content_area_below_player.setVisibility(View.VISIBLE);
        player_area = findViewById(R.id.player_area);
        native_player_area = findViewById(R.id.native_player_area);
        layout_title_info = findViewById(R.id.layout_title_info);
        lytBannerView = findViewById(R.id.lytBannerView);
        channel_description = findViewById(R.id.channel_description);

        title_channel = findViewById(R.id.title_channel);
        title_channel.setText(str_channel_name);
        subtitle_channel = findViewById(R.id.subtitle_channel);
        subtitle_channel.setText(str_category_name);

        btn_report = findViewById(R.id.btn_report);
        btn_report.setOnClickListener(view -> onClickReportChannel());

        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(view -> onClickShareApp());

        btn_reload = findViewById(R.id.btn_reload);
        // recreate starts a fresh instance that runs onCreate again with the same Intent, so the
        // player is rebuilt from the original extras and type.
        btn_reload.setOnClickListener(view -> {
            recreate();
            switchPlayer.setChecked(false);
        });

        title_toolbar = findViewById(R.id.title_toolbar);
        btn_favorite = findViewById(R.id.btn_favorite);
        // hide favorite and report if promoted
        if (Objects.equals(str_channel_promoted, "on")) {
            btn_favorite.setVisibility(View.GONE);
            btn_report.setVisibility(View.GONE);
        }
        // hide favorite and report if iptv m3u
        if (Constant.is_iptv_m3u) {
            btn_favorite.setVisibility(View.GONE);
            btn_report.setVisibility(View.GONE);
        }
        btn_open_out = findViewById(R.id.btn_open_out);
        btn_open_out_text = findViewById(R.id.btn_open_out_text);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(view -> onBackPressed());

        // setupToolbar must run before themeConfig, because themeConfig colors the toolbar field
        // that setupToolbar assigns; title_toolbar is already bound above for the same reason.
        setupToolbar();
        themeConfig();
        loadWebView();
        LoadAds();
        showCustomMediumBannerAds();
        // Radio mode decides which DAO sets the favorite icon and click action; either way
        // btn_favorite gets a single listener here.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            addToFavChannelRadio();
        } else {
            addToFavChannel();
        }
        // Builds the first player; onResume, onPause, onDestroy and onBackPressed all dereference
        // mVideoPlayer, so this call has to stay inside onCreate.
        initPlayersMethods();

        switchPlayer = findViewById(R.id.btn_switch_player);
        switchPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checked switches to the live controls player
                if (switchPlayer.isChecked()) {
                    // Stops current playback before the same view gets a new controller and data
                    // source.
                    if (mVideoPlayer.isPlaying()) {
                        mVideoPlayer.onStop();
                    }
                    // Both player setups start at zoom model 0, so the shared flag is reset to
                    // match before either one runs.
                    isFullscreenIn = true;
                    // Plays the url field as it stands, which is the last address exoVideoPlayer
                    // played, Drive key included, with the live control set.
                    initPlayer(url);
                } else {
                    if (mVideoPlayer.isPlaying()) {
                        mVideoPlayer.onStop();
                    }
                    // exoVideoPlayer also starts at zoom model 0.
                    isFullscreenIn = true;
                    // Rebuilds from the Intent's type, so a banner address set through the
                    // "player" action gives way to the channel's own address again.
                    initPlayersMethods();
                }
            }
        });

        // callOnClick runs the switch's listener without toggling it, so the branch taken follows
        // the switch's current checked state; while unchecked this rebuilds the exo setup.
        btn_open_out.setOnClickListener(view -> switchPlayer.callOnClick());
    }

    private void initPlayersMethods() {
        // A null type falls through every test to the final else, which plays url unchanged; the
        // first three types also play url unchanged and differ only in the open-out button and
        // MEDIA_CORE.
        if (str_channel_type != null && str_channel_type.equals("video-detail")) {
            exoVideoPlayer(url);
        } else if (str_channel_type != null && str_channel_type.equals("video-detail-exo")) {
            MEDIA_CORE = 2;
            exoVideoPlayer(url);
        } else if (str_channel_type != null && str_channel_type.equals("video-detail-simple")) {
            exoVideoPlayer(url);
            btn_open_out.setVisibility(View.VISIBLE);
        } else if (str_channel_type != null && str_channel_type.equals("video-detail-drive")) {
            // Drive links are rewritten from url_drive, the intent value, each time this runs.
            // exoVideoPlayer then keeps the address it plays, key included, in url for the switch
            // and rePlay. url must be non-null in this branch because contains is called on it.
            url = url_drive;
            // Example for GDrive: a share link of the form prefix + ID + "/view?usp=sharing" has
            // its prefix replaced by gDriveBaseUrl and its suffix by gDriveTag, giving
            // gDriveBaseUrl + ID + gDriveTag, and the key is appended only in the call.
            if (str_category_name != null && str_category_name.equals("GDrive")) {
                if (url.contains("https://drive.google.com/file/d/")) {
                    url = url.replace("https://drive.google.com/file/d/", Constant.gDriveBaseUrl);
                    // The longer "/view?..." suffixes are tested before plain "/view", which is a
                    // substring of both; replacing "/view" first would leave the "?usp=..." part
                    // after the tag.
                    if (url.contains("/view?usp=share_link")) {
                        url = url.replace("/view?usp=share_link", Constant.gDriveTag);
                        exoVideoPlayer(url + adsPref.getGDriveKey());
                    } else if (url.contains("/view?usp=sharing")) {
                        url = url.replace("/view?usp=sharing", Constant.gDriveTag);
                        exoVideoPlayer(url + adsPref.getGDriveKey());
                    } else if (url.contains("/view")) {
                        url = url.replace("/view", Constant.gDriveTag);
                        exoVideoPlayer(url + adsPref.getGDriveKey());
                    } else {
                        // A share link with no view suffix gets the tag appended after the bare
                        // id.
                        exoVideoPlayer(url + Constant.gDriveTag + adsPref.getGDriveKey());
                    }
                } else {
                    // An address without the Drive file prefix is treated as a bare file id and
                    // wrapped with the base and the tag.
                    exoVideoPlayer(Constant.gDriveBaseUrl + url + Constant.gDriveTag + adsPref.getGDriveKey());
                }
            } else if (str_category_name != null && str_category_name.equals("GDriveD")) {
                // play video from the GDrive download url
                if (url.contains("https://drive.google.com/file/d/")) {
                    url = url.replace("https://drive.google.com/file/d/", Constant.gDriveBaseUrlDownload);
                    if (url.contains("/view?usp=share_link")) {
                        url = url.replace("/view?usp=share_link", Constant.gDriveTagDownload);
                        exoVideoPlayer(url + adsPref.getGDriveKeyDown());
                    } else if (url.contains("/view?usp=sharing")) {
                        url = url.replace("/view?usp=sharing", Constant.gDriveTagDownload);
                        exoVideoPlayer(url + adsPref.getGDriveKeyDown());
                    } else if (url.contains("/view")) {
                        url = url.replace("/view", Constant.gDriveTagDownload);
                        exoVideoPlayer(url + adsPref.getGDriveKeyDown());
                    } else {
                        exoVideoPlayer(url + Constant.gDriveTagDownload + adsPref.getGDriveKeyDown());
                    }
                } else {
                    exoVideoPlayer(Constant.gDriveBaseUrlDownload + url + Constant.gDriveTagDownload + adsPref.getGDriveKeyDown());
                }
            } else {
                // Any other category under the drive type also treats url as a bare id and uses
                // the streaming base, tag and key.
                exoVideoPlayer(Constant.gDriveBaseUrl + url + Constant.gDriveTag + adsPref.getGDriveKey());
            }
        } else {
            // Unknown or null types show the open-out button and play the address as given.
            btn_open_out.setVisibility(View.VISIBLE);
            exoVideoPlayer(url);
        }
    }

    /**
     * When the medium custom banner setting is "on", this shows the custom banner; any other value
     * hides it and falls back to loadNative.
     */
    public void showCustomMediumBannerAds() {
        if (sharedPrefUpdate.getCustomBannerHomeMedium().equals("on")) {
            LinearLayout lytCustomBanner = findViewById(R.id.lyt_custom_banner);
            RelativeLayout customBanner = findViewById(R.id.custom_banner);
            LinearLayout layout_webview_custom_banner = findViewById(R.id.layout_webview_custom_banner);
            ImageView infoCustomBanner = findViewById(R.id.info_custom_banner);
            ImageView imgCustomBanner = findViewById(R.id.img_custom_banner);
            WebView webviewCustomBanner = findViewById(R.id.webview_custom_banner);
            // This local Tools instance shadows the field of the same name for the listeners
            // below.
            Tools tools = new Tools(this);
            lytCustomBanner.setVisibility(View.VISIBLE);
            // show info
            infoCustomBanner.setOnClickListener(v -> {
                tools.policyWebNotifierShow(this, parent_view, getString(R.string.privacy), getString(R.string.title_setting_privacy));
            });

            // The "html" type shows the web banner and hides the info icon; any other type shows
            // the image banner with the info icon.
            if (sharedPrefUpdate.getCustomBannerHomeImageMediumType().equals("html")) {
                infoCustomBanner.setVisibility(View.GONE);
                layout_webview_custom_banner.setVisibility(View.VISIBLE);
            } else {
                layout_webview_custom_banner.setVisibility(View.GONE);
                infoCustomBanner.setVisibility(View.VISIBLE);
            }

            // The image is loaded even in html mode, and the placeholder shows until it arrives;
            // DiskCacheStrategy.ALL keeps the image on disk for later loads.
            Glide.with(this)
                    .load(sharedPrefUpdate.getCustomBannerHomeImageMedium())
                    .placeholder(R.drawable.banner_ads)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgCustomBanner);

            // onclick action banner
            imgCustomBanner.setOnClickListener(v -> {
                // The open type selects the click action; a type matching none of the four strings
                // makes the click do nothing.
                if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("info")) {
                    tools.policyWebNotifierShow(this, parent_view, sharedPrefUpdate.getCustomBannerHomeMediumUrl(), sharedPrefUpdate.getCustomBannerHomeMediumTitle());
                } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("web")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPrefUpdate.getCustomBannerHomeMediumUrl())));
                } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("webview")) {
                    Intent intent = new Intent(this, ActivityWebView.class);
                    intent.putExtra("url", sharedPrefUpdate.getCustomBannerHomeMediumUrl());
                    intent.putExtra("title", sharedPrefUpdate.getCustomBannerHomeMediumTitle());
                    startActivity(intent);
                } else if (sharedPrefUpdate.getCustomBannerHomeMediumOpenType().equals("player")) {
                    // The "player" action puts the banner title on the title line and its open
                    // type on the subtitle line, then plays the banner address in the exo setup.
                    title_channel.setText(
                            sharedPrefUpdate.getCustomBannerHomeMediumTitle()
                    );
                    subtitle_channel.setText(
                            sharedPrefUpdate.getCustomBannerHomeMediumOpenType()
                    );
                    // Writing the field means rePlay and the checked switch use the banner address
                    // until initPlayersMethods runs again.
                    url = sharedPrefUpdate.getCustomBannerHomeMediumUrl();
                    exoVideoPlayer(url);
                }
            });

            // load web banner
            webviewCustomBanner.getSettings().setJavaScriptEnabled(true);
            webviewCustomBanner.getSettings().setBuiltInZoomControls(false);
            webviewCustomBanner.getSettings().setSupportZoom(true);
            webviewCustomBanner.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webviewCustomBanner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // The same setting feeds both the web view and the Glide image above, so one value
            // serves as page address or image address depending on the type.
            webviewCustomBanner.loadUrl(sharedPrefUpdate.getCustomBannerHomeImageMedium());

        } else {
            LinearLayout lytCustomBanner = findViewById(R.id.lyt_custom_banner);
            // With the custom banner off its layout is hidden and the slot goes to loadNative.
            lytCustomBanner.setVisibility(View.GONE);
            // show native rectangle
            loadNative();
        }
    }

    /**
     * Called at the end of LoadAds, whatever the ad status is.
     */
    private void loadBannerBottom() {
        adsManager.loadBannerAdPlayer(1);
    }

    private void loadNative() {
        // All three recognized ad types make the same native call; a status other than "1" or any
        // other type, for example status "0", gets the medium rectangle instead.
        if (adsPref.getAdStatus().equals("1") && adsPref.getAdType().equals("admob")) {
            adsManager.loadNativeAdViewRadio(findViewById(R.id.smallNativeAdView), 1);
        } else if (adsPref.getAdStatus().equals("1") && adsPref.getAdType().equals("applovin")) {
            adsManager.loadNativeAdViewRadio(findViewById(R.id.smallNativeAdView), 1);
        } else if (adsPref.getAdStatus().equals("1") && adsPref.getAdType().equals("fan")) {
            adsManager.loadNativeAdViewRadio(findViewById(R.id.smallNativeAdView), 1);
        } else {
            adsManager.loadMediumRectangleAd(1);
        }
    }

    public void showInterstitialAd() {
        // Called from onBackPressed after playback stops.
        adsManager.showInterstitialAdPlayer();
    }

    private void LoadAds() {
        // check ad is on or off
        if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("onplayer")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        } else if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("ontwo")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        }
        // load banner bottom
        loadBannerBottom();
    }

    private void themeConfig() {
        // Theme values 0, 2 and 1 each recolor the toolbar, title block, content area and icons;
        // any other value leaves the layout's own colors. For example, theme 1 gives a dark
        // toolbar with white titles and grey_dark subtitle.
        if (themePref.getCurrentTheme() == 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            layout_title_info.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            title_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            title_toolbar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            subtitle_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
            btn_open_out.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
            content_area_below_player.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            btn_share.setImageResource(R.drawable.ic_share_black);
            btn_back.setImageResource(R.drawable.ic_arrow_back_black);
            btn_report.setImageResource(R.drawable.ic_error_black);
            btn_reload.setImageResource(R.drawable.ic_replay_black);
            // Only theme 0 switches the status bar to light mode; themes 2 and 1 use their own
            // navigation styling calls.
            Tools.lightStatusBar(this, true);
        } else if (themePref.getCurrentTheme() == 2) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            btn_open_out.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            layout_title_info.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            title_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            title_toolbar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            subtitle_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
            content_area_below_player.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            btn_share.setImageResource(R.drawable.ic_share_white);
            btn_back.setImageResource(R.drawable.ic_arrow_back_white);
            btn_report.setImageResource(R.drawable.ic_error_white);
            btn_reload.setImageResource(R.drawable.ic_replay_white);
            Tools.primaryNavigation(this);
        } else if (themePref.getCurrentTheme() == 1) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));
            layout_title_info.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));
            title_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            title_toolbar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            subtitle_channel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_dark));
            content_area_below_player.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            btn_open_out.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            btn_share.setImageResource(R.drawable.ic_share);
            btn_back.setImageResource(R.drawable.ic_arrow_back_white);
            btn_report.setImageResource(R.drawable.ic_error_white);
            btn_reload.setImageResource(R.drawable.ic_replay_white);
            Tools.darkNavigation(this);
        }
    }

    @SuppressLint("NewApi")
    private void loadWebView() {
        channel_description.setBackgroundColor(Color.TRANSPARENT);
        channel_description.setFocusableInTouchMode(false);
        channel_description.setFocusable(false);
        channel_description.getSettings().setDefaultTextEncodingName("UTF-8");
        // The font size comes from an integer resource, so it can vary by resource qualifier.
        channel_description.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        String str_description = str_channel_description;
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String htmlText = "<html><head>"
                + "<style>img{max-width:100%;height:auto;} "
                + "figure{max-width:100%;height:auto;} "
                + "iframe{width:100%;}"
                + "</style> "
                + (themePref.getCurrentTheme() == 1 ? "<style type=\"text/css\">body{color: #ffffff;}" : "<style type=\"text/css\">body{color: #000000;}")
                + "</style></head>"
                + "<body>"
                + str_description
                + "</body></html>";
        // A null base URL and a null history URL are passed, so no base address is supplied for
        // relative links.
        channel_description.loadDataWithBaseURL(null, htmlText, mimeType, encoding, null);
    }

    public void setupToolbar() {
        // Assigns the toolbar field that themeConfig relies on.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // title_toolbar must already be bound, which onCreate does before calling this.
            title_toolbar.setText(getString(R.string.app_name));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_description, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item behaves like the back button; every other item goes to the default
        // handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showSnackBar(String msg) {
        // Anchored to parent_view, the root of the details layout.
        Snackbar.make(parent_view, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Builds a failure dialog: retry only closes it because its handler is empty, "no" finishes
     * the activity, and report opens a mail address and then finishes.
     */
    public void playerDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.custom_player_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setMessage(getResources().getString(R.string.msg_failed));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.option_retry), (dialog, id) -> {
        });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.option_no), (dialog, id) -> {
            finish();
        });
        alertDialogBuilder.setNeutralButton(getResources().getString(R.string.btn_report), (dialog, id) -> {
            // Html.fromHtml strips markup from the channel name so the mail subject holds plain
            // text.
            String contentTitle = Html.fromHtml(str_channel_name).toString();
            // The subject joins the app name, the report label and the title with no separator;
            // the body ends with a fixed marker telling where the report came from.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getString(R.string.report_email) + "?subject=" + getString(R.string.app_name) + getString(R.string.btn_report) + contentTitle
                    + "&body=" + getString(R.string.report_description_email_body) + "(plyr-description)")));
            finish();
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the steps after it still run on this
        // instance.
        super.onBackPressed();
        // Resets the static m3u flag so the next screen does not hide favorite and report.
        Constant.is_iptv_m3u = false;
        // mVideoPlayer must be non-null; onCreate assigns it through initPlayersMethods.
        mVideoPlayer.onStop();
        showInterstitialAd();
    }

    /**
     * Releases the player. mVideoPlayer must be non-null here, which initPlayersMethods ensures
     * during onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoPlayer.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the player so it follows the activity's state.
        mVideoPlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause to the player so it follows the activity's state.
        mVideoPlayer.onPause();
    }

    public void onClickShareApp() {
        // Shares plain text made of the share label, the channel name and the app's store page
        // through the system share sheet.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_channel_text) + " - " + str_channel_name + "\n" + getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.calnonix.tvdominicana");
        startActivity(i);
    }

    // method to open email client to report bad channel
    public void onClickReportChannel() {
        // The version name comes from the package manager; NameNotFoundException can only be
        // thrown by that lookup, and it is just printed.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Intent Email = new Intent(Intent.ACTION_SENDTO);
            Email.setData(Uri.parse("mailto:"));
            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.report_email)});
            Email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.menu_report_small) + " " + str_channel_name + " " + getResources().getString(R.string.menu_report_large) + " " + getResources().getString(R.string.app_name));
            Email.putExtra(Intent.EXTRA_TEXT, "Device OS : " + ("Android") + " \n Device OS version : " +
                    Build.VERSION.RELEASE + "\n App Version : " + versionName + "\n Device Brand : " +
                    Build.BRAND + "\n Device Model : " + Build.MODEL + "\n Device Manufacturer : " + Build.MANUFACTURER + "\nMessage : ");
            try {
                // A chooser lists mail apps for the SENDTO mailto intent; if none exists, a toast
                // replaces the chooser.
                startActivity(Intent.createChooser(Email, getResources().getString(R.string.menu_report)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.menu_report_error_email), Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the exo control set on the shared VideoPlayer view: a new VideoController each call,
     * toolbar, function bar and live widgets with their listeners, an ExoPlayer-backed media
     * player, then the data source and asynchronous prepare.
     */
    private void exoVideoPlayer(String url) {
        // Storing the played address, including any Drive key, lets rePlay and the checked switch
        // reuse exactly what is playing.
        this.url = url;
        mVideoPlayer = this.findViewById(R.id.video_player);
        mVideoPlayer.setBackgroundColor(Color.parseColor("#000000"));
        VideoController controller = new VideoController(mVideoPlayer.getContext());
        mVideoPlayer.setController(controller);
        ControlToolBarView controlToolBarView = new ControlToolBarView(this);
        controlToolBarView.findViewById(R.id.controller_title_back).setOnClickListener(v -> {
            // The toolbar back button leaves full screen instead of leaving the activity.
            mVideoPlayer.quitFullScreen();
        });
        ControlLiveViewFull controlLiveViewFull = new ControlLiveViewFull(this);
        controlLiveViewFull.findViewById(R.id.btn_open).setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.dev_website))));
        });
        // Example: with isFullscreenIn true a tap sets the out icon and zoom model 1 and clears
        // the flag; the next tap restores the in icon and model 0. The icon is looked up through
        // the activity window, not through controlLiveViewFull.
        controlLiveViewFull.findViewById(R.id.btn_full_in_out).setOnClickListener(v -> {
            if (isFullscreenIn) {
                ((ImageView) this.findViewById(R.id.btn_full_in_out)).setImageResource(R.drawable.fullscreen_out_opacity);
                mVideoPlayer.setZoomModel(1);
                isFullscreenIn = false;
            } else {
                ((ImageView) this.findViewById(R.id.btn_full_in_out)).setImageResource(R.drawable.fullscreen_in_opacity);
                mVideoPlayer.setZoomModel(0);
                isFullscreenIn = true;
            }
        });
        controlLiveViewFull.findViewById(R.id.btn_hide_show).setOnClickListener(v -> {
            // Toggles the controller_up view and swaps the arrow icon, keeping isControlsIn in
            // step with the view's visibility.
            if (isControlsIn) {
                ((ImageView) this.findViewById(R.id.btn_hide_show)).setImageResource(R.drawable.ic_arrow_down_green);
                this.findViewById(R.id.controller_up).setVisibility(View.GONE);
                isControlsIn = false;
            } else {
                ((ImageView) this.findViewById(R.id.btn_hide_show)).setImageResource(R.drawable.ic_arrow_up_green);
                this.findViewById(R.id.controller_up).setVisibility(View.VISIBLE);
                isControlsIn = true;
            }
        });
        controlLiveViewFull.findViewById(R.id.btn_reload).setOnClickListener(v -> {
            // Reloads the current url field through rePlay.
            this.rePlay();
        });
        controlLiveViewFull.findViewById(R.id.btn_back).setOnClickListener(v -> {
            // Back and close both run onBackPressed, which stops the player, finishes the activity
            // and shows the interstitial.
            onBackPressed();
        });
        controlLiveViewFull.findViewById(R.id.btn_close).setOnClickListener(v -> {
            onBackPressed();
        });
        controlLiveViewFull.findViewById(R.id.btn_share).setOnClickListener(v -> {
            this.onClickShareApp();
        });

        ControlFunctionBarView controlFunctionBarView = new ControlFunctionBarView(this);
        // The function bar gets the mute button and full-screen support.
        controlFunctionBarView.showSoundMute(true, false);
        controlFunctionBarView.enableFullScreen(true);
        controlFunctionBarView.findViewById(R.id.controller_btn_zoom_screen).setOnClickListener(v -> {
            // Uses the same shared flag as btn_full_in_out, so a tap on either button flips from
            // the state the other one left.
            if (isFullscreenIn) {
                ((ImageView) this.findViewById(R.id.controller_btn_zoom_screen)).setImageResource(R.drawable.ic_full_out);
                mVideoPlayer.setZoomModel(1);
                isFullscreenIn = false;
            } else {
                ((ImageView) this.findViewById(R.id.controller_btn_zoom_screen)).setImageResource(R.drawable.ic_full);
                mVideoPlayer.setZoomModel(0);
                isFullscreenIn = true;
            }

        });
        // The duration texts and the seek bar are set INVISIBLE, which hides them but keeps the
        // space they take in the bar.
        controlFunctionBarView.findViewById(R.id.controller_current_duration).setVisibility(View.INVISIBLE);
        controlFunctionBarView.findViewById(R.id.controller_seek_bar).setVisibility(View.INVISIBLE);
        controlFunctionBarView.findViewById(R.id.controller_total_duration).setVisibility(View.INVISIBLE);

        controller.addControllerWidget(
                controlFunctionBarView,
                new ControlStatusView(this),
                new ControlGestureView(this),
                new ControlCompletionView(this),
                new ControlLoadingView(this),
                controlToolBarView,
                controlLiveViewFull
        );
        // createMediaPlayer hands the view an ExoPlayer-based player from the factory each time it
        // needs one; onPlayerState only logs the state and message.
        mVideoPlayer.setOnPlayerActionListener(new OnPlayerEventListener() {
            @Override
            public AbstractMediaPlayer createMediaPlayer() {
                return ExoPlayerFactory.create().createPlayer(VideoActivityDetails.this);
            }

            @Override
            public void onPlayerState(PlayerState playerState, String msg) {
                Log.d(TAG, "onPlayerState-->state:" + playerState + ",message:" + msg);
            }
        });

        mVideoPlayer.setLandscapeWindowTranslucent(true);
        // Starts at model 0, which matches isFullscreenIn only when the caller has reset the flag,
        // as the switch does.
        mVideoPlayer.setZoomModel(0); // 0 original size, 1 full
        mVideoPlayer.setLoop(true);
        // Progress callbacks are spaced 300 ms apart.
        mVideoPlayer.setProgressCallBackSpaceMilliss(300);
        mVideoPlayer.getController().setTitle(getString(R.string.app_name));
        mVideoPlayer.setDataSource(url);
        // Preparation runs asynchronously, so this method returns before the stream is ready.
        mVideoPlayer.prepareAsync();
    }

    /**
     * Builds the live control set: loading, status, gesture and live widgets only, with no
     * function bar or toolbar. The parameter shadows the field, so the url field is not changed
     * here.
     */
    private void initPlayer(String url) {

        mVideoPlayer = this.findViewById(R.id.video_player);
        mVideoPlayer.setLoop(true);
        mVideoPlayer.setZoomModel(0); // 0 original size, 1 full
        mVideoPlayer.setBackgroundColor(Color.parseColor("#000000"));
        VideoController controller = new VideoController(mVideoPlayer.getContext());
        mVideoPlayer.setController(controller);
        ControlGestureView controlGestureView = new ControlGestureView(this);
        ControlCompletionView controlCompletionView = new ControlCompletionView(this);
        ControlLoadingView controlLoadingView = new ControlLoadingView(controller.getContext());
        ControlStatusView controlStatusView = new ControlStatusView(controller.getContext());
        ControlLiveView controlLiveView = new ControlLiveView(controller.getContext());

        controlLiveView.findViewById(R.id.live_hideShow).setOnClickListener(v -> {
            // The arrow icons here are the reverse of the exo setup: up while the controls are
            // hidden and down while they are shown.
            if (isControlsIn) {
                ((ImageView) this.findViewById(R.id.live_hideShow)).setImageResource(R.drawable.ic_arrow_up_green);
                this.findViewById(R.id.controller_up).setVisibility(View.GONE);
                isControlsIn = false;
            } else {
                ((ImageView) this.findViewById(R.id.live_hideShow)).setImageResource(R.drawable.ic_arrow_down_green);
                this.findViewById(R.id.controller_up).setVisibility(View.VISIBLE);
                isControlsIn = true;
            }
        });
        controlLiveView.findViewById(R.id.live_playPause).setOnClickListener(v -> {
            // Decides from the player's own isPlaying state, then pauses or plays and updates the
            // icon and the isPlaying field to match.
            if (mVideoPlayer.isPlaying()) {
                ((ImageView) this.findViewById(R.id.live_playPause)).setImageResource(R.drawable.ic_play_arrow_white);
                mVideoPlayer.pause();
                isPlaying = false;
            } else {
                ((ImageView) this.findViewById(R.id.live_playPause)).setImageResource(R.drawable.ic_pause_white);
                mVideoPlayer.play();
                isPlaying = true;
            }
        });
        controlLiveView.findViewById(R.id.live_zoomScreen).setOnClickListener(v -> {
            // Same zoom toggle as in the exo setup, on the shared isFullscreenIn flag, with the
            // live zoom button's icon.
            if (isFullscreenIn) {
                ((ImageView) this.findViewById(R.id.live_zoomScreen)).setImageResource(R.drawable.fullscreen_out_opacity);
                mVideoPlayer.setZoomModel(1);
                isFullscreenIn = false;
            } else {
                ((ImageView) this.findViewById(R.id.live_zoomScreen)).setImageResource(R.drawable.fullscreen_in_opacity);
                mVideoPlayer.setZoomModel(0);
                isFullscreenIn = true;
            }
        });
        controller.addControllerWidget(controlLoadingView, controlStatusView, controlGestureView, controlLiveView);
        mVideoPlayer.setDataSource(url);
        // As in exoVideoPlayer, preparation runs asynchronously after the data source is set.
        mVideoPlayer.prepareAsync();
    }

    /**
     * Re-prepares whatever the url field holds now: the address exoVideoPlayer last played, Drive
     * key included, or the banner "player" action's. Does nothing before a player exists.
     */
    public void rePlay() {
        if (mVideoPlayer != null) {
            // onReset clears the previous source; loop, progress spacing and title are set again
            // after it before the data source is reapplied.
            mVideoPlayer.onReset();
            mVideoPlayer.setLoop(true);
            mVideoPlayer.setProgressCallBackSpaceMilliss(300);
            mVideoPlayer.getController().setTitle(getString(R.string.app_name));
            mVideoPlayer.setDataSource(url);
            mVideoPlayer.prepareAsync();
        }
    }

    private void VideoViewOn(String url) {
        // Plays through the platform VideoView with a blocking progress dialog; the address is
        // read from the Intent's url extra.
        video = this.findViewById(R.id.video_view);
        pd = new ProgressDialog(this);
        pd.setMessage("Cargando... por favor espere");
        pd.show();

        String videoUrl = getIntent().getStringExtra("url");
        Uri uri = Uri.parse(videoUrl);
        video.setVideoURI(uri);
        video.requestFocus();
        // Once prepared, the dialog is dismissed and playback starts; completion acts like the
        // back button.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress dialog and play the video
            public void onPrepared(MediaPlayer mp) {
                pd.dismiss();
                video.start();
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                onBackPressed();
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled, so VideoView's own error handling
                // runs.
                return false;
            }
        });

        VideoControls();
        // Both the window flag and the view keep the screen on while this player is in use.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        video.setKeepScreenOn(true);
    }

    public void VideoControls() {
        // Attaches the platform MediaController anchored to video; video must already be assigned,
        // as VideoViewOn does before calling this.
        MediaController media_Controller = new MediaController(this);
        video.setMediaController(media_Controller);
        media_Controller.setAnchorView(video);
    }

    public void showBottomSheetChannelArea(Channel channel) {
        // call bottom sheet dialog
        tools.showBottomSheetDialogChannelsArea(this, parent_view, channel);
    }

    public void addToFavorite() {
        // Uses the older favorite handler; an empty result shows the outline icon, otherwise only
        // the first row's id is compared, and a match shows the filled icon.
        List<Channel> data = databaseHandler.getFavRow(str_channel_id);
        if (data.size() == 0) {
            btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
        } else {
            do {
                String getid = data.get(0).getChannel_id();
                if (getid.equals(str_channel_id)) {
                    btn_favorite.setImageResource(R.drawable.ic_favorite_white);
                }
            } while (data.size() == 0);
        }

        btn_favorite.setOnClickListener(view -> {
            // The click queries again: with no row it stores all current fields as a new favorite,
            // otherwise it removes the row whose id matches the first one returned.
            List<Channel> data1 = databaseHandler.getFavRow(str_channel_id);
            if (data1.size() == 0) {
                databaseHandler.AddtoFavorite(new Channel(str_channel_id, str_channel_name, str_channel_image, str_channel_url, str_category_name, str_channel_description, str_channel_type, str_video_id, str_channel_promoted, str_channel_country));
                Snackbar.make(parent_view, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                btn_favorite.setImageResource(R.drawable.ic_favorite_white);
            } else {
                do {
                    String getid = data1.get(0).getChannel_id();
                    if (getid.equals(str_channel_id)) {
                        databaseHandler.RemoveFav(new Channel(str_channel_id));
                        Snackbar.make(parent_view, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                        btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
                    }
                } while (data1.size() == 0);
            }
        });
    }

    public void addToFavChannel() {
        // create favourite item
        btn_favorite.setOnClickListener(view -> {
            // Without a network connection the click does nothing, leaving both the store and the
            // icon unchanged.
            if (Tools.isNetworkAvailable(this)) {
                // A null result from getChannel means the id is not stored, so the click inserts;
                // otherwise it deletes by id.
                flagReadLater = dbChannel.getChannel(str_channel_id) != null;
                if (flagReadLater) {
                    dbChannel.deleteChannel(str_channel_id);
                    btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
                    Snackbar.make(parent_view, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                } else {
                    // The stored entity is built from the Intent fields, so reopening it later
                    // carries the same type, url and category.
                    dbChannel.insertChannel(ChannelEntity.entity(new Channel(
                            str_channel_id,
                            str_channel_name,
                            str_channel_image,
                            str_channel_url,
                            str_category_name,
                            str_channel_description,
                            str_channel_type,
                            str_video_id,
                            str_channel_promoted,
                            str_channel_country)));
                    btn_favorite.setImageResource(R.drawable.ic_favorite_white);
                    Snackbar.make(parent_view, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // check if favourite
        flagReadLater = dbChannel.getChannel(str_channel_id) != null;
        if (flagReadLater) {
            btn_favorite.setImageResource(R.drawable.ic_favorite_white);
        } else {
            btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
        }
    }

    public void addToFavChannelRadio() {
        // create favourite item
        btn_favorite.setOnClickListener(view -> {
            if (Tools.isNetworkAvailable(this)) {
                // Same toggle as addToFavChannel on the radio DAO: a null getRadio result inserts,
                // anything else deletes by str_channel_id.
                flagReadLater = dbChannelRadio.getRadio(str_channel_id) != null;
                if (flagReadLater) {
                    dbChannelRadio.deleteRadio(str_channel_id);
                    btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
                    Snackbar.make(parent_view, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                } else {
                    // The inserted row is built from the static Constant.radio_* fields, not from
                    // the Intent extras.
                    dbChannelRadio.insertRadio(RadioEntity.entity(new Radio(
                            Constant.radio_channel_id,
                            Constant.radio_channel_name,
                            Constant.radio_channel_image,
                            Constant.radio_channel_url,
                            Constant.radio_channel_type_name,
                            Constant.radio_channel_category_name,
                            Constant.radio_channel_description,
                            Constant.radio_channel_promoted)));
                    btn_favorite.setImageResource(R.drawable.ic_favorite_white);
                    Snackbar.make(parent_view, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // check if favourite
        flagReadLater = dbChannelRadio.getRadio(str_channel_id) != null;
        if (flagReadLater) {
            btn_favorite.setImageResource(R.drawable.ic_favorite_white);
        } else {
            btn_favorite.setImageResource(R.drawable.ic_favorite_outline_white);
        }
    }
}
