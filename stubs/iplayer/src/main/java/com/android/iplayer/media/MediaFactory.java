// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.media;

import android.content.Context;

import com.android.iplayer.base.AbstractMediaPlayer;

/** Builds media players of one kind. */
public abstract class MediaFactory<M extends AbstractMediaPlayer> {

    public abstract M createPlayer(Context context);
}
