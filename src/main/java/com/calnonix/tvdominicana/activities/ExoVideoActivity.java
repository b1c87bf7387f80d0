/*
 * Plays a single video or stream in a landscape, full-screen activity, with the address taken from
 * the launching Intent. onCreate reads the extras and, for "video-full" channels that point at a
 * Google Drive file page, rewrites the link using Constant and AdsPref values before handing it to
 * initPlayer. initPlayer builds the VideoPlayer's controller from the app's own control widgets
 * and wires their buttons to zoom, hide-controls, reload, share and back actions. It keeps the
 * final address in mUrl so rePlay can reload it. Lifecycle callbacks forward to mVideoPlayer, so
 * they rely on onCreate having run initPlayer first. Leaving with back stops playback and shows an
 * interstitial ad that LoadAds prepared at startup.
 */
package com.calnonix.tvdominicana.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.iplayer.base.AbstractMediaPlayer;
import com.android.iplayer.listener.OnPlayerEventListener;
import com.android.iplayer.media.core.ExoPlayerFactory;
import com.android.iplayer.model.PlayerState;
import com.android.iplayer.widget.VideoPlayer;
import com.android.iplayer.widget.controls.ControWindowView;
import com.google.android.material.snackbar.Snackbar;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.player.controls.ControlCompletionView;
import com.calnonix.tvdominicana.player.controls.ControlFunctionBarView;
import com.calnonix.tvdominicana.player.controls.ControlGestureView;
import com.calnonix.tvdominicana.player.controls.ControlLoadingView;
import com.calnonix.tvdominicana.player.controls.ControlStatusView;
import com.calnonix.tvdominicana.player.controls.ControlToolBarView;
import com.calnonix.tvdominicana.player.controls.VideoController;
import com.calnonix.tvdominicana.player.utils.ControlLiveViewFull;
import com.calnonix.tvdominicana.utils.AdsManager;
import com.calnonix.tvdominicana.utils.Constant;

public class ExoVideoActivity extends AppCompatActivity {
    private static final String TAG = "VideoPlayerActivity";

    RelativeLayout parent_view;
    VideoPlayer mVideoPlayer;

    String str_channel_name;
    Uri uri;
    String url;
    String str_channel_type;
    String str_channel_url;
    String str_video_id;
    String user_agent;

    AdsManager adsManager;
    SharedPref sharedPref;
    ThemePref themePref;
    AdsPref adsPref;

    /**
     * Final playable address, including any Drive key; written only by initPlayer and read by
     * rePlay.
     */
    private String mUrl;
    private boolean isPlaying;


    private boolean isFullScreen = false;
    private boolean testMode = true;
    /**
     * Zoom toggle state shared by btn_full_in_out and controller_btn_zoom_screen, so a press on
     * either flips the state the other one sees next.
     */
    private boolean isFullscreenIn = true;
    /**
     * True while the controller_up view is shown; btn_hide_show flips it.
     */
    private boolean isControlsIn = true;

    private int MEDIA_CORE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature and fullscreen flag are set before super.onCreate and setContentView,
        // because requestWindowFeature has to run before any content is added.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        sharedPref = new SharedPref(this);
        adsPref = new AdsPref(this);
        adsManager = new AdsManager(this);
        themePref = new ThemePref(this);

        str_channel_name = getString(R.string.app_name);
        url = getIntent().getStringExtra("url");
        user_agent = getIntent().getStringExtra("user_agent");
        // The channel name goes into the share text and the report mail subject.
        str_channel_name = getIntent().getStringExtra("str_channel_name");
        str_channel_type = getIntent().getStringExtra("str_channel_type");
        str_channel_url = getIntent().getStringExtra("str_channel_url");
        str_video_id = getIntent().getStringExtra("str_video_id");

        if (adsPref.getAdStatus().equals("1")) {
            adsPref.getAdType().equals("applovin");
        }

        // Only "video-full" channels get the Drive rewrite; any other type, or a null type, plays
        // the url extra unchanged.
        if (str_channel_type != null && str_channel_type.equals("video-full")) {
            // A Drive file page link is turned into a download address: the page prefix becomes
            // Constant.gDriveBaseUrlDownload, the trailing view part becomes
            // Constant.gDriveTagDownload, and AdsPref's Drive key is appended.
            if (url.contains("https://drive.google.com/file/d/")) {
                url = url.replace("https://drive.google.com/file/d/", Constant.gDriveBaseUrlDownload);
                // The longer suffixes are checked before plain "/view", because "/view" is also
                // the start of both. Testing it first would leave their "?usp=..." text in the
                // address. Example: ".../file/d/ID/view?usp=sharing" ends up as
                // gDriveBaseUrlDownload + "ID" + gDriveTagDownload + key.
                if (url.contains("/view?usp=share_link")) {
                    url = url.replace("/view?usp=share_link", Constant.gDriveTagDownload);
                    initPlayer(url + adsPref.getGDriveKeyDown());
                }else if(url.contains("/view?usp=sharing")) {
                    url = url.replace("/view?usp=sharing", Constant.gDriveTagDownload);
                    initPlayer(url + adsPref.getGDriveKeyDown());
                }else if (url.contains("/view")) {
                    url = url.replace("/view", Constant.gDriveTagDownload);
                    initPlayer(url + adsPref.getGDriveKeyDown());
                }else {
                    // A Drive link with no view suffix still gets the download tag and key added
                    // at the end.
                    initPlayer(url + Constant.gDriveTagDownload + adsPref.getGDriveKeyDown());
                }
            } else {
                initPlayer(url);
            }
        }else {
            initPlayer(url);
        }

        // The ad is loaded after the player has started loading, so showInterstitialAd on back has
        // one ready.
        LoadAds();

    }

    /**
     * Called from onBackPressed just before the activity finishes.
     */
    public void showInterstitialAd() {
        adsManager.showInterstitialAdPlayer();
    }
    /**
     * Both the "onplayer" and "ontwo" settings load the same player interstitial with arguments
     * (1, 1). Nothing is loaded when ads are off or the setting has any other value.
     */
    private void LoadAds(){
        if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("onplayer")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        } else if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("ontwo")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        }
    }

    /**
     * Shows a short Snackbar anchored on parent_view.
     */
    public void showSnackBar(String msg) {
        Snackbar.make(parent_view, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Builds a dialog for a failed stream. "No" closes the player, and "Report" opens a mail draft
     * and then closes it.
     */
    public void playerDialog() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.custom_player_dialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.app_name);
        builder.setMessage(getResources().getString(R.string.msg_failed));
        builder.setPositiveButton(getResources().getString(R.string.option_retry), (dialog, which) -> {
        });
        builder.setNegativeButton(getResources().getString(R.string.option_no), (dialog, which) -> {
            finish();
        });
        builder.setNeutralButton(getResources().getString(R.string.btn_report), (dialog, which) -> {
            String title = Html.fromHtml(str_channel_name).toString();
            // The mailto subject joins the app name, the report label and the channel title. The
            // body is the report text followed by "(plyr-description)".
            Intent Email = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "mailto:" + getString(R.string.report_email)
                            + "?subject=" + getString(R.string.app_name) + getString(R.string.btn_report) + title
                            + "&body=" + getString(R.string.report_description_email_body) + "(plyr-description)"));
            startActivity(Email);
            finish();
        });
        builder.show();
    }

    public void onClickShareApp() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Share text has the form "<share_channel_text> - <channel name>", a newline, then "<app
        // name> - " and the store listing address.
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_channel_text) + " - " + str_channel_name + "\n" + getString(R.string.app_name) + " - " + "http://play.google.com/store/apps/details?id=com.calnonix.tvdominicana");
        startActivity(sharingIntent);
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before the ad is shown and before super finishes the activity.
        mVideoPlayer.onStop();
        showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after the activity's own teardown. mVideoPlayer is set by
        // initPlayer on every path through onCreate.
        mVideoPlayer.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.onPause();
    }

    /**
     * Builds and starts the player. It sets the controller, adds the widgets, sets the listener
     * and options, then the data source, switches to full screen, and finally prepares
     * asynchronously.
     */
    private void initPlayer(String mUrl) {

        this.mUrl = mUrl;
        mVideoPlayer = findViewById(R.id.video_player);
        mVideoPlayer.setBackgroundColor(Color.parseColor("#000000"));
        // The controller is attached before any widget is added to it, and later code reaches it
        // through mVideoPlayer.getController().
        VideoController mVideoController = new VideoController(mVideoPlayer.getContext());
        mVideoPlayer.setController(mVideoController);
        ControlToolBarView toolBarView = new ControlToolBarView(ExoVideoActivity.this);
        // The back arrow in the title bar runs the same path as the system back key, so it also
        // stops playback and shows the ad.
        toolBarView.findViewById(R.id.controller_title_back).setOnClickListener(v -> onBackPressed());

        ControlLiveViewFull toolBarFull = new ControlLiveViewFull(ExoVideoActivity.this);
        toolBarFull.findViewById(R.id.btn_open).setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.dev_website))));
        });

        // Switches between zoom model 1 and zoom model 0 and swaps the icon to match.
        toolBarFull.findViewById(R.id.btn_full_in_out).setOnClickListener(v -> {
            if (isFullscreenIn) {
                ((ImageView) ExoVideoActivity.this.findViewById(R.id.btn_full_in_out)).setImageResource(R.drawable.fullscreen_out_opacity);
                mVideoPlayer.setZoomModel(1);
                isFullscreenIn = false;
            } else {
                ((ImageView) ExoVideoActivity.this.findViewById(R.id.btn_full_in_out)).setImageResource(R.drawable.fullscreen_in_opacity);
                mVideoPlayer.setZoomModel(0);
                isFullscreenIn = true;
            }
        });

        // Hides controller_up with GONE, which removes it from layout, and points the arrow down.
        // A second press shows it again with the arrow up.
        toolBarFull.findViewById(R.id.btn_hide_show).setOnClickListener(v -> {
            if (isControlsIn) {
                ((ImageView) ExoVideoActivity.this.findViewById(R.id.btn_hide_show)).setImageResource(R.drawable.ic_arrow_down_green);
                ExoVideoActivity.this.findViewById(R.id.controller_up).setVisibility(View.GONE);
                isControlsIn = false;
            } else {
                ((ImageView) ExoVideoActivity.this.findViewById(R.id.btn_hide_show)).setImageResource(R.drawable.ic_arrow_up_green);
                ExoVideoActivity.this.findViewById(R.id.controller_up).setVisibility(View.VISIBLE);
                isControlsIn = true;
            }
        });

        // Reloads the current address through rePlay without rebuilding the controller.
        toolBarFull.findViewById(R.id.btn_reload).setOnClickListener(v -> {
            rePlay();
        });

        toolBarFull.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        toolBarFull.findViewById(R.id.btn_close).setOnClickListener(v -> onBackPressed());

        toolBarFull.findViewById(R.id.btn_share).setOnClickListener(v -> onClickShareApp());

        /*
         * 功能区 底部功能栏
         */
        ControlFunctionBarView functionBarView = new ControlFunctionBarView(ExoVideoActivity.this);
        // Mute button is shown and the function bar's full-screen button is disabled. Its zoom
        // button below shares isFullscreenIn with btn_full_in_out.
        functionBarView.showSoundMute(true, false);
        functionBarView.enableFullScreen(false);
        functionBarView.findViewById(R.id.controller_btn_zoom_screen).setOnClickListener(v -> {
            if (isFullscreenIn) {
                ((ImageView) ExoVideoActivity.this.findViewById(R.id.controller_btn_zoom_screen)).setImageResource(R.drawable.ic_full_out);
                mVideoPlayer.setZoomModel(1);
                isFullscreenIn = false;
            } else {
                ((ImageView) ExoVideoActivity.this.findViewById(R.id.controller_btn_zoom_screen)).setImageResource(R.drawable.ic_full);
                mVideoPlayer.setZoomModel(0);
                isFullscreenIn = true;
            }
        });

        /*
         * 控制层
         */

        mVideoController.addControllerWidget(
                functionBarView,
                new ControlStatusView(ExoVideoActivity.this),
                new ControlGestureView(ExoVideoActivity.this),
                new ControlCompletionView(ExoVideoActivity.this),
                new ControlLoadingView(ExoVideoActivity.this),
                toolBarView,
                toolBarFull);

        // Supplies the player through ExoPlayerFactory when the VideoPlayer asks for one. State
        // changes are only logged.
        mVideoPlayer.setOnPlayerActionListener(new OnPlayerEventListener() {
            @Override
            public AbstractMediaPlayer createMediaPlayer() {
                return ExoPlayerFactory.create().createPlayer(ExoVideoActivity.this);
            }

            @Override
            public void onPlayerState(PlayerState state, String msg) {
                Log.d(TAG, "onPlayerState-->state:" + state + ",message:" + msg);
            }
        });
        mVideoPlayer.setLandscapeWindowTranslucent(true);

        mVideoPlayer.setZoomModel(0);
        mVideoPlayer.setLoop(true);
        mVideoPlayer.setProgressCallBackSpaceMilliss(300);
        mVideoPlayer.getController().setTitle(getString(R.string.app_name));

        // The source is set before prepareAsync, so preparation works on the address just stored
        // in mUrl.
        mVideoPlayer.setDataSource(mUrl);
        mVideoPlayer.startFullScreen();
        mVideoPlayer.prepareAsync();

    }

    /**
     * Restarts playback in place. It resets the player, then sets again the loop flag, the 300 ms
     * progress spacing and the title that initPlayer set.
     */
    public void rePlay(){
        if (mVideoPlayer != null) {
            mVideoPlayer.onReset(); // need reset before play
            mVideoPlayer.setLoop(true);
            mVideoPlayer.setProgressCallBackSpaceMilliss(300);
            mVideoPlayer.getController().setTitle(getString(R.string.app_name));
            // This reuses the address initPlayer played, Drive key included.
            mVideoPlayer.setDataSource(mUrl);
            mVideoPlayer.prepareAsync();
        }
    }

    /**
     * Builds the same full-screen player as initPlayer but with the library's stock widgets
     * instead of the app's own. Unlike initPlayer, it does not write mUrl.
     */
    private void startFullScreen(String mUrl) {

        mVideoPlayer = findViewById(R.id.video_player);

        mVideoPlayer.setBackgroundColor(Color.parseColor("#000000"));

        com.android.iplayer.controller.VideoController mVideoController = new com.android.iplayer.controller.VideoController(mVideoPlayer.getContext());
        mVideoPlayer.setController(mVideoController);

        /*
         * 标题栏
         */
        com.android.iplayer.widget.controls.ControlToolBarView toolBarView = new com.android.iplayer.widget.controls.ControlToolBarView(ExoVideoActivity.this);

        // The toolbar gets the target "toolBar", hides its back button and shows the first and
        // third menu entries.
        toolBarView.setTarget("toolBar");
        toolBarView.showBack(false);
        toolBarView.showMenus(true, false, true);

        toolBarView.setOnToolBarActionListener(new com.android.iplayer.widget.controls.ControlToolBarView.OnToolBarActionListener() {
            @Override
            public void onBack() {
                ExoVideoActivity.this.onBackPressed();
            }

            // The "tv" menu entry sends the same share text as onClickShareApp.
            @Override
            public void onTv() {
                super.onTv();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_channel_text) + " - " + str_channel_name + "\n" + getString(R.string.app_name) + " - " + "http://play.google.com/store/apps/details?id=com.calnonix.tvdominicana");
                startActivity(sharingIntent);
            }

            @Override
            public void onWindow() {
                super.onWindow();
            }

            @Override
            public void onMenu() {
                super.onMenu();
            }
        });

        /*
         * 功能区 底部功能栏
         */
        com.android.iplayer.widget.controls.ControlFunctionBarView functionBarView = new com.android.iplayer.widget.controls.ControlFunctionBarView(ExoVideoActivity.this);
        functionBarView.showSoundMute(true, false);
        functionBarView.enableFullScreen(false);

        /*
         * 状态栏
         */
        com.android.iplayer.widget.controls.ControlStatusView statusView = new com.android.iplayer.widget.controls.ControlStatusView(ExoVideoActivity.this);
        // The stock status view is added below in a disabled state.
        statusView.setEnabled(false);

        /*
         * 控制层
         */
        mVideoController.addControllerWidget(
                toolBarView,
                functionBarView,
                statusView,
                new com.android.iplayer.widget.controls.ControlGestureView(ExoVideoActivity.this),
                new com.android.iplayer.widget.controls.ControlCompletionView(ExoVideoActivity.this),
                new com.android.iplayer.widget.controls.ControlLoadingView(ExoVideoActivity.this),
                new ControWindowView(ExoVideoActivity.this));

        mVideoPlayer.setOnPlayerActionListener(new OnPlayerEventListener() {
            @Override
            public AbstractMediaPlayer createMediaPlayer() {
                return ExoPlayerFactory.create().createPlayer(ExoVideoActivity.this);
            }

            @Override
            public void onPlayerState(PlayerState state, String msg) {
                Log.d(TAG, "onPlayerState-->state:" + state + ",message:" + msg);
            }
        });
        mVideoPlayer.setLandscapeWindowTranslucent(true);

        mVideoPlayer.setZoomModel(0);
        mVideoPlayer.setLoop(true);
        mVideoPlayer.setProgressCallBackSpaceMilliss(300);
        mVideoPlayer.getController().setTitle(getString(R.string.app_name));

        // Same order as initPlayer: source, then full screen, then asynchronous prepare.
        mVideoPlayer.setDataSource(mUrl);
        mVideoPlayer.startFullScreen();
        mVideoPlayer.prepareAsync();

    }
}
