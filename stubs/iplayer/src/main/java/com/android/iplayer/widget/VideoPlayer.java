// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.iplayer.base.AbstractMediaPlayer;
import com.android.iplayer.base.BaseController;
import com.android.iplayer.listener.OnMediaEventListener;
import com.android.iplayer.listener.OnPlayerEventListener;
import com.android.iplayer.media.core.ExoMediaPlayer;
import com.android.iplayer.model.PlayerState;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

/**
 * The video view: shows the picture, holds one controller over it and plays the data source
 * through the media player that its OnPlayerEventListener creates.
 */
public class VideoPlayer extends FrameLayout {

    private static final int TRANSLUCENT_BARS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

    private final AspectRatioFrameLayout mSurfaceFrame;
    private final SurfaceView mSurfaceView;
    private BaseController mController;
    private OnPlayerEventListener mListener;
    private AbstractMediaPlayer mMediaPlayer;
    private PlayerState mState = PlayerState.STATE_RESET;
    private String mDataSource;
    private boolean mLoop, mMute, mFullScreen, mLandscapeTranslucent, mPausedByHost;
    private int mProgressSpace = 1000;
    private ViewGroup mParent;
    private int mParentIndex;
    private ViewGroup.LayoutParams mParentParams;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mController != null) {
                mController.onProgress(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
            }
            postDelayed(this, mProgressSpace);
        }
    };

    private final OnMediaEventListener mMediaEvents = new OnMediaEventListener() {
        @Override
        public void onPrepared() {
            mMediaPlayer.start();
            setState(PlayerState.STATE_START, null);
            post(mProgress);
        }

        @Override
        public void onBuffering(boolean buffering) {
            setState(buffering ? PlayerState.STATE_BUFFER
                    : mMediaPlayer.isPlaying() ? PlayerState.STATE_PLAY : PlayerState.STATE_PAUSE, null);
        }

        @Override
        public void onCompletion() {
            removeCallbacks(mProgress);
            setState(PlayerState.STATE_COMPLETION, null);
        }

        @Override
        public void onError(String message) {
            removeCallbacks(mProgress);
            setState(PlayerState.STATE_ERROR, message);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            mSurfaceFrame.setAspectRatio(height == 0 ? 0 : width / (float) height);
        }
    };

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceFrame = new AspectRatioFrameLayout(context);
        mSurfaceView = new SurfaceView(context);
        mSurfaceFrame.addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSurfaceFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Puts the controller over the picture in place of the one before; the listener stays. */
    public void setController(BaseController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.attachPlayer(this);
    }

    public BaseController getController() {
        return mController;
    }

    public void setOnPlayerActionListener(OnPlayerEventListener listener) {
        mListener = listener;
    }

    /** Whether the system bars turn translucent while the player fills the screen. */
    public void setLandscapeWindowTranslucent(boolean translucent) {
        mLandscapeTranslucent = translucent;
    }

    /** 0 fits the whole picture in the view, 1 fills the view (cropping the picture). */
    public void setZoomModel(int model) {
        mSurfaceFrame.setResizeMode(model == 1 ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                : AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(loop);
        }
    }

    /** How often the widgets get onProgress while a source plays. */
    public void setProgressCallBackSpaceMilliss(int milliseconds) {
        mProgressSpace = milliseconds;
    }

    public void setDataSource(String url) {
        mDataSource = url;
    }

    /** Drops any media player before, creates one through the listener and starts loading; it plays once ready. */
    public void prepareAsync() {
        releaseMediaPlayer();
        mMediaPlayer = mListener != null ? mListener.createMediaPlayer() : new ExoMediaPlayer(getContext());
        mMediaPlayer.setMediaEventListener(mMediaEvents);
        mMediaPlayer.setSurfaceView(mSurfaceView);
        mMediaPlayer.setLooping(mLoop);
        mMediaPlayer.setVolume(mMute ? 0f : 1f);
        mMediaPlayer.setDataSource(mDataSource);
        mMediaPlayer.prepareAsync();
        setState(PlayerState.STATE_PREPARE, null);
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            setState(PlayerState.STATE_PAUSE, null);
        }
    }

    /** Resumes; a stopped, ended or failed source is prepared again. */
    public void play() {
        if (mMediaPlayer == null || mState == PlayerState.STATE_STOP || mState == PlayerState.STATE_ERROR
                || mState == PlayerState.STATE_COMPLETION) {
            prepareAsync();
        } else {
            mMediaPlayer.start();
            setState(PlayerState.STATE_PLAY, null);
        }
    }

    public void seekTo(long position) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
        }
    }

    public boolean isSoundMute() {
        return mMute;
    }

    public void setSoundMute(boolean mute) {
        mMute = mute;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(mute ? 0f : 1f);
        }
        if (mController != null) {
            mController.onMute(mute);
        }
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Moves the player out of its layout to fill the activity's window. */
    public void startFullScreen() {
        Activity activity = getActivity();
        if (mFullScreen) {
            return;
        }
        mParent = (ViewGroup) getParent();
        mParentIndex = mParent.indexOfChild(this);
        mParentParams = getLayoutParams();
        mParent.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mLandscapeTranslucent) {
            activity.getWindow().addFlags(TRANSLUCENT_BARS);
        }
        mFullScreen = true;
    }

    /** Puts the player back where it was before startFullScreen(). */
    public void quitFullScreen() {
        if (!mFullScreen) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        mParent.addView(this, mParentIndex, mParentParams);
        if (mLandscapeTranslucent) {
            getActivity().getWindow().clearFlags(TRANSLUCENT_BARS);
        }
        mFullScreen = false;
    }

    public void onReset() {
        releaseMediaPlayer();
        setState(PlayerState.STATE_RESET, null);
    }

    public void onStop() {
        if (mMediaPlayer != null) {
            removeCallbacks(mProgress);
            mMediaPlayer.stop();
        }
        setState(PlayerState.STATE_STOP, null);
    }

    /** Host paused: pauses playback, to resume it in onResume(). */
    public void onPause() {
        mPausedByHost = isPlaying();
        if (mPausedByHost) {
            pause();
        }
    }

    public void onResume() {
        if (mPausedByHost) {
            mPausedByHost = false;
            play();
        }
    }

    public void onDestroy() {
        releaseMediaPlayer();
        setState(PlayerState.STATE_DESTROY, null);
    }

    private void releaseMediaPlayer() {
        removeCallbacks(mProgress);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setState(PlayerState state, String message) {
        mState = state;
        if (mController != null) {
            mController.onPlayerState(state, message);
        }
        if (mListener != null) {
            mListener.onPlayerState(state, message);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
