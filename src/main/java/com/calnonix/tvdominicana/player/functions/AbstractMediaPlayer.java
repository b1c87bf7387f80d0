/*
 * Base for IMediaPlayer implementations that keeps the Android context from the constructor and
 * one event listener for subclasses to use; release() clears the listener reference.
 */
package com.calnonix.tvdominicana.player.functions;

import android.content.Context;

import com.android.iplayer.listener.OnMediaEventListener;
import com.android.iplayer.media.IMediaPlayer;

public abstract class AbstractMediaPlayer implements IMediaPlayer {

    protected final String TAG = AbstractMediaPlayer.class.getSimpleName();

    protected Context mContext;

    protected OnMediaEventListener mListener;

    public AbstractMediaPlayer(Context context) {
        this.mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public void setMediaEventListener(OnMediaEventListener listener) {
        // A second call replaces the previous listener rather than adding to it.
        this.mListener = listener;
    }

    @Override
    public void release() {
        mListener = null;
    }

}
