// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.listener;

import com.android.iplayer.base.AbstractMediaPlayer;
import com.android.iplayer.model.PlayerState;

/** Set on a VideoPlayer: supplies the media player it plays through and hears its state changes. */
public abstract class OnPlayerEventListener {

    /** Called each time the VideoPlayer prepares a source. */
    public abstract AbstractMediaPlayer createMediaPlayer();

    public void onPlayerState(PlayerState state, String message) {
    }
}
