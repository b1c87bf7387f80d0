// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.iplayer.model.PlayerState;
import com.android.iplayer.widget.VideoPlayer;

/**
 * One control widget of a controller. The constructor inflates getLayoutId() (none when 0) into
 * the widget and calls initViews(), so its views can be looked up right after it is built.
 */
public abstract class BaseControlWidget extends FrameLayout {

    BaseController mController;

    public BaseControlWidget(Context context) {
        super(context);
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    /** Names the widget within its controller; nothing here looks a widget up by its name. */
    public void setTarget(String target) {
    }

    protected BaseController getController() {
        return mController;
    }

    protected VideoPlayer getPlayer() {
        return mController.getPlayer();
    }

    /** Called once the widget sits in a controller that a VideoPlayer holds. */
    public void onCreate() {
    }

    public void onPlayerState(PlayerState state, String message) {
    }

    public void onMute(boolean mute) {
    }

    public void onProgress(long position, long duration) {
    }

    public void onTitle(String title) {
    }

    protected boolean isSoundMute() {
        return getPlayer().isSoundMute();
    }

    protected void toggleMute() {
        getPlayer().setSoundMute(!getPlayer().isSoundMute());
    }

    protected void togglePlay() {
        if (getPlayer().isPlaying()) {
            getPlayer().pause();
        } else {
            getPlayer().play();
        }
    }

    protected void toggleFullScreen() {
        if (getPlayer().isFullScreen()) {
            getPlayer().quitFullScreen();
        } else {
            getPlayer().startFullScreen();
        }
    }
}
