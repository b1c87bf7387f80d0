/*
 * Plays one stream, taken from the launching intent's data URI, in a landscape, title-less,
 * full-screen VideoPlayer and shows interstitial ads around it. onCreate reads the intent, builds
 * the player through initPlayer, then loads ads and schedules a delayed interstitial on the shared
 * handler. The activity's pause, resume and destroy callbacks are passed on to the player, and
 * back presses stop playback and show an interstitial before finishing. Two zoom buttons share the
 * isFullscreenIn flag, and rePlay resets the player and prepares the same URI again.
 */
package com.calnonix.tvdominicana.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class VideoPlayerActivity extends AppCompatActivity {

    private static final String TAG = VideoPlayerActivity.class.getSimpleName();
    AdsPref adsPref;
    SharedPref sharedPref;
    ThemePref themePref;
    AdsManager adsManager;
    Uri uri;
    String user_agent, str_channel_name, str_channel_type, str_channel_url, str_video_id, url;
    RelativeLayout parent_view;
    private boolean isFullScreen = false;
    private boolean testMode = true;
    /**
     * Starts true to match the zoom model 0 set in initPlayer; each zoom-button press flips it and
     * switches between models 0 and 1.
     */
    private boolean isFullscreenIn = true;
    /**
     * True while controller_up is visible; btn_hide_show flips it together with that view's
     * visibility.
     */
    private boolean isControlsIn = true;

    VideoPlayer mVideoPlayer;
    private String mUrl;
    private boolean isPlaying;
    private int MEDIA_CORE = 2;
    /**
     * Keeps the delayed interstitial callback so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup runs before super.onCreate and setContentView; the platform rejects
        // requestWindowFeature once content has been set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        sharedPref = new SharedPref(VideoPlayerActivity.this);
        adsPref = new AdsPref(VideoPlayerActivity.this);
        adsManager = new AdsManager(VideoPlayerActivity.this);
        themePref = new ThemePref(VideoPlayerActivity.this);
        str_channel_name = getString(R.string.app_name);
        // With no intent data, String.valueOf yields the text "null", which becomes the player's
        // data source.
        uri = Uri.parse(String.valueOf(getIntent().getData()));
        // Each extra is null when the launching intent does not supply it.
        user_agent = getIntent().getStringExtra("user_agent");
        str_channel_type = getIntent().getStringExtra("str_channel_type");
        str_channel_url = getIntent().getStringExtra("str_channel_url");
        str_video_id = getIntent().getStringExtra("str_video_id");

        if (adsPref.getAdStatus().equals("1")) {
            adsPref.getAdType().equals("applovin");
        }

        // The player must be built before LoadAds, because the delayed show and onBackPressed both
        // expect the screen to exist.
        initPlayer(uri);

        LoadAds();

    }

    public void showInterstitialAd() {
        adsManager.showInterstitialAdPlayer();
    }

    private void LoadAds() {
        // Loading happens only when ads are on ("1") and the init mode is "onplayer" or "ontwo";
        // both modes make the same call, and any other mode loads nothing.
        if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("onplayer")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        } else if (adsPref.getAdStatus().equals("1") && adsPref.getInterstitialInitActive().equals("ontwo")) {
            adsManager.loadInterstitialAdPlayer(1, 1);
        }
        // The delayed show runs whether or not either branch loaded an ad, unless onDestroy
        // removes it first. The handler binds to the main looper, where the activity is made.
        handler.postDelayed(this::showInterstitialAd, 8000);
    }


    public void showSnackBar(String msg) {
        Snackbar.make(parent_view, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Shares a plain-text line made of the share text, the channel name (the app name, set in
     * onCreate), and the app name with its store link, through the system share chooser.
     */
    public void onClickShareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_channel_text) + " - " + str_channel_name + "\n" + getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.calnonix.tvdominicana");
        startActivity(shareIntent);
    }

    @Override
    public void onBackPressed() {
        // Playback stops before the interstitial and the finish, so the stream does not keep
        // playing behind the ad or after the activity ends.
        mVideoPlayer.onStop();
        showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending callbacks are cleared before the player is destroyed, so the 8-second
        // interstitial cannot fire on a finished activity.
        handler.removeCallbacksAndMessages(null);
        mVideoPlayer.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Passes the activity's resume on so the player picks up again after being paused in
        // onPause.
        mVideoPlayer.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.onPause();
    }

    private void initPlayer(Uri uri) {

        // The view comes from the layout set in onCreate, so this method only works after
        // setContentView.
        mVideoPlayer = findViewById(R.id.video_player);
        mVideoPlayer.setBackgroundColor(Color.parseColor("#000000"));
        VideoController controller = new VideoController(mVideoPlayer.getContext());
        mVideoPlayer.setController(controller);

        final ControlToolBarView toolBar = new ControlToolBarView(this);
        toolBar.findViewById(R.id.controller_title_back).setOnClickListener(v ->
                onBackPressed());

        // Live overlay controls; their listeners are wired here, and the overlay is added with the other widgets
        final ControlLiveViewFull controlLiveViewFull = new ControlLiveViewFull(this);

        // Opens the dev_website string resource as a URL in whatever app handles ACTION_VIEW.
        controlLiveViewFull.findViewById(R.id.btn_open).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.dev_website)))));

        // Toggles zoom between model 1 and model 0 and swaps this button's icon. isFullscreenIn is
        // shared with controller_btn_zoom_screen. For example, starting at true, a press here sets
        // model 1 and false; a later press on the other button then takes its else branch and goes
        // back to model 0.
        controlLiveViewFull.findViewById(R.id.btn_full_in_out).setOnClickListener(v -> {
            if (isFullscreenIn) {
                ((ImageView) findViewById(R.id.btn_full_in_out)).setImageResource(R.drawable.fullscreen_out_opacity);
                mVideoPlayer.setZoomModel(1);
                isFullscreenIn = false;
            } else {
                ((ImageView) findViewById(R.id.btn_full_in_out)).setImageResource(R.drawable.fullscreen_in_opacity);
                mVideoPlayer.setZoomModel(0);
                isFullscreenIn = true;
            }
        });

        // Hides or shows the controller_up view and swaps the arrow icon to match the new state.
        controlLiveViewFull.findViewById(R.id.btn_hide_show).setOnClickListener(v -> {
            if (isControlsIn) {
                ((ImageView) findViewById(R.id.btn_hide_show)).setImageResource(R.drawable.ic_arrow_down_green);
                findViewById(R.id.controller_up).setVisibility(View.GONE);
                isControlsIn = false;
            } else {
                ((ImageView) findViewById(R.id.btn_hide_show)).setImageResource(R.drawable.ic_arrow_up_green);
                findViewById(R.id.controller_up).setVisibility(View.VISIBLE);
                isControlsIn = true;
            }
        });

        // Rebuilds playback of the same URI through rePlay, without recreating the controller or
        // its widgets.
        controlLiveViewFull.findViewById(R.id.btn_reload).setOnClickListener(v -> {
            rePlay();
        });

        controlLiveViewFull.findViewById(R.id.btn_back).setOnClickListener(v ->
                onBackPressed());

        controlLiveViewFull.findViewById(R.id.btn_close).setOnClickListener(v ->
                onBackPressed());


        controlLiveViewFull.findViewById(R.id.btn_share).setOnClickListener(v -> {
            onClickShareApp();
        });


        ControlFunctionBarView controlFunctionBarViewFull = new ControlFunctionBarView(this);
        controlFunctionBarViewFull.showSoundMute(true, false);
        controlFunctionBarViewFull.enableFullScreen(false);

        // Does the same toggle as btn_full_in_out and changes the same flag, but updates only this
        // button's icon.
        controlFunctionBarViewFull.findViewById(R.id.controller_btn_zoom_screen).setOnClickListener(v -> {
            if (isFullscreenIn) {
                ((ImageView) findViewById(R.id.controller_btn_zoom_screen)).setImageResource(R.drawable.ic_full_out);
                mVideoPlayer.setZoomModel(1);
                isFullscreenIn = false;
            } else {
                ((ImageView) findViewById(R.id.controller_btn_zoom_screen)).setImageResource(R.drawable.ic_full);
                mVideoPlayer.setZoomModel(0);
                isFullscreenIn = true;
            }
        });

        // All widgets are attached to the one VideoController set on the player, in the order
        // listed, with the live overlay added last.
        controller.addControllerWidget(
                controlFunctionBarViewFull,
                new ControlStatusView(this),
                new ControlGestureView(this),
                new ControlCompletionView(this),
                new ControlLoadingView(this),
                toolBar,
                controlLiveViewFull
        );

        // The player calls createMediaPlayer to get its ExoPlayer-based engine, and every state
        // change is logged under TAG.
        mVideoPlayer.setOnPlayerActionListener(new OnPlayerEventListener() {
            @Override
            public AbstractMediaPlayer createMediaPlayer() {
                return ExoPlayerFactory.create().createPlayer(VideoPlayerActivity.this);
            }

            @Override
            public void onPlayerState(PlayerState playerState, String msg) {
                Log.d(TAG, "onPlayerState-->state:" + playerState + ",message:" + msg);
            }
        });

        // Zoom model 0 here agrees with isFullscreenIn starting as true; progress callbacks arrive
        // every 300 ms, and looping restarts the media when it ends.
        mVideoPlayer.setLandscapeWindowTranslucent(true);
        mVideoPlayer.setZoomModel(0);
        mVideoPlayer.setLoop(true);
        mVideoPlayer.setProgressCallBackSpaceMilliss(300);
        mVideoPlayer.getController().setTitle(getString(R.string.app_name));
        // The data source must be set before prepareAsync. Full-screen mode is entered first, so
        // loading starts with the full-screen layout already in place.
        mVideoPlayer.setDataSource(String.valueOf(uri));
        mVideoPlayer.startFullScreen();
        mVideoPlayer.prepareAsync();

    }

    /**
     * Does nothing before initPlayer has assigned the player. Otherwise it resets the player,
     * repeats the playback settings and prepares the intent URI again.
     */
    public void rePlay() {
        if (mVideoPlayer != null) {
            mVideoPlayer.onReset();
            mVideoPlayer.setLoop(true);
            // This sets model 1 but leaves isFullscreenIn unchanged, so the next zoom press acts
            // on the flag's earlier value.
            mVideoPlayer.setZoomModel(1);
            mVideoPlayer.setProgressCallBackSpaceMilliss(300);
            mVideoPlayer.getController().setTitle(getString(R.string.app_name));
            mVideoPlayer.setDataSource(String.valueOf(uri));
            mVideoPlayer.prepareAsync();
        }
    }

    /**
     * Sets up the same layout player with the library's own stock controller and widgets instead
     * of the app's controls, and plays the url argument, not the intent URI.
     */
    private void startFullScreen(String url) {

        mVideoPlayer = findViewById(R.id.video_player);
        mVideoPlayer.setBackgroundColor(Color.parseColor("#000000"));

        com.android.iplayer.controller.VideoController controller = new com.android.iplayer.controller.VideoController(mVideoPlayer.getContext());
        mVideoPlayer.setController(controller);

        final com.android.iplayer.widget.controls.ControlToolBarView toolBar = new com.android.iplayer.widget.controls.ControlToolBarView(this);
        // The toolbar hides its back button and shows the menus chosen by the three flags; its
        // actions are handled by the listener below.
        toolBar.setTarget("toolBar");
        toolBar.showBack(false);
        toolBar.showMenus(true, false, true);
        toolBar.setOnToolBarActionListener(new com.android.iplayer.widget.controls.ControlToolBarView.OnToolBarActionListener() {

            @Override
            public void onBack() {
                VideoPlayerActivity.this.onBackPressed();
            }

            @Override
            public void onTv() {
                super.onTv();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_channel_text) + " - " + str_channel_name + "\n" + getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.calnonix.tvdominicana");
                startActivity(shareIntent);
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

        com.android.iplayer.widget.controls.ControlFunctionBarView controlFunctionBarViewFull = new com.android.iplayer.widget.controls.ControlFunctionBarView(this);
        controlFunctionBarViewFull.showSoundMute(true, false);
        controlFunctionBarViewFull.enableFullScreen(false);

        com.android.iplayer.widget.controls.ControlStatusView controlStatusView = new com.android.iplayer.widget.controls.ControlStatusView(this);
        // The stock status view is added to the controller but disabled.
        controlStatusView.setEnabled(false);

        controller.addControllerWidget(
                toolBar,
                controlFunctionBarViewFull,
                controlStatusView,
                new com.android.iplayer.widget.controls.ControlGestureView(this),
                new com.android.iplayer.widget.controls.ControlCompletionView(this),
                new com.android.iplayer.widget.controls.ControlLoadingView(this),
                new ControWindowView(this)
        );


        mVideoPlayer.setOnPlayerActionListener(new OnPlayerEventListener() {
            @Override
            public AbstractMediaPlayer createMediaPlayer() {
                return ExoPlayerFactory.create().createPlayer(VideoPlayerActivity.this);
            }

            @Override
            public void onPlayerState(PlayerState playerState, String msg) {
                Log.d(TAG, "onPlayerState-->state:" + playerState + ",message:" + msg);
            }
        });
        mVideoPlayer.setLandscapeWindowTranslucent(true);
        // Starts in zoom model 1 and does not touch isFullscreenIn. The rest of the setup matches
        // initPlayer, including setting the data source before startFullScreen and prepareAsync.
        mVideoPlayer.setZoomModel(1);
        mVideoPlayer.setLoop(true);
        mVideoPlayer.setProgressCallBackSpaceMilliss(300);
        mVideoPlayer.getController().setTitle(getString(R.string.app_name));
        mVideoPlayer.setDataSource(url);
        mVideoPlayer.startFullScreen();
        mVideoPlayer.prepareAsync();

    }

}
