// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.base;

import com.android.iplayer.listener.OnMediaEventListener;
import com.android.iplayer.media.IMediaPlayer;

/** Base of the media players a VideoPlayer plays through: keeps the one event listener. */
public abstract class AbstractMediaPlayer implements IMediaPlayer {

    protected OnMediaEventListener mListener;

    @Override
    public void setMediaEventListener(OnMediaEventListener listener) {
        mListener = listener;
    }

    @Override
    public void release() {
        mListener = null;
    }
}
