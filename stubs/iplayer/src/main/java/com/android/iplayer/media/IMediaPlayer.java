// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.media;

import android.view.SurfaceView;

import com.android.iplayer.listener.OnMediaEventListener;

/** A playback engine as the VideoPlayer drives it. */
public interface IMediaPlayer {

    void setMediaEventListener(OnMediaEventListener listener);

    void setSurfaceView(SurfaceView view);

    void setDataSource(String url);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    void setLooping(boolean loop);

    void setVolume(float volume);

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();
}
