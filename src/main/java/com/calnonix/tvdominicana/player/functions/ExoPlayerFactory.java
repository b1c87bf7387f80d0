package com.calnonix.tvdominicana.player.functions;

import android.content.Context;

import com.android.iplayer.media.MediaFactory;
import com.android.iplayer.media.core.ExoMediaPlayer;

/**
 * Factory handed to the player library so it builds ExoMediaPlayer instances.
 */
public class ExoPlayerFactory extends MediaFactory<ExoMediaPlayer> {

    // Returns the library's own factory, not an instance of this class
    public static com.android.iplayer.media.core.ExoPlayerFactory create() {
        return new com.android.iplayer.media.core.ExoPlayerFactory();
    }

    /**
     * Builds a new player on every call; nothing is cached or reused.
     */
    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        return new ExoMediaPlayer(context);
    }
}
