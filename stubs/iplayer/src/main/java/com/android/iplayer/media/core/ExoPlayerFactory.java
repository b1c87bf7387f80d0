// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.media.core;

import android.content.Context;

import com.android.iplayer.media.MediaFactory;

/** Builds ExoMediaPlayer instances. */
public class ExoPlayerFactory extends MediaFactory<ExoMediaPlayer> {

    public static ExoPlayerFactory create() {
        return new ExoPlayerFactory();
    }

    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        return new ExoMediaPlayer(context);
    }
}
