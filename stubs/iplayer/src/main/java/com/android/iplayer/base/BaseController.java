// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.android.iplayer.model.PlayerState;
import com.android.iplayer.widget.VideoPlayer;

/**
 * The layer over the picture that holds the control widgets. Set on a VideoPlayer, it passes the
 * player's state, mute and progress on to every widget.
 */
public abstract class BaseController extends FrameLayout {

    private VideoPlayer mPlayer;

    public BaseController(Context context) {
        super(context);
    }

    /** Adds the widgets over the picture, later ones on top; each gets onCreate() once the player holds this controller. */
    public void addControllerWidget(BaseControlWidget... widgets) {
        for (BaseControlWidget widget : widgets) {
            widget.mController = this;
            addView(widget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (mPlayer != null) {
                widget.onCreate();
            }
        }
    }

    /** Called by the VideoPlayer that takes this controller. */
    public void attachPlayer(VideoPlayer player) {
        mPlayer = player;
        for (int i = 0; i < getChildCount(); i++) {
            ((BaseControlWidget) getChildAt(i)).onCreate();
        }
    }

    public VideoPlayer getPlayer() {
        return mPlayer;
    }

    public void setTitle(String title) {
        for (int i = 0; i < getChildCount(); i++) {
            ((BaseControlWidget) getChildAt(i)).onTitle(title);
        }
    }

    public void onPlayerState(PlayerState state, String message) {
        for (int i = 0; i < getChildCount(); i++) {
            ((BaseControlWidget) getChildAt(i)).onPlayerState(state, message);
        }
    }

    public void onMute(boolean mute) {
        for (int i = 0; i < getChildCount(); i++) {
            ((BaseControlWidget) getChildAt(i)).onMute(mute);
        }
    }

    public void onProgress(long position, long duration) {
        for (int i = 0; i < getChildCount(); i++) {
            ((BaseControlWidget) getChildAt(i)).onProgress(position, duration);
        }
    }
}
