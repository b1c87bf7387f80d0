// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.listener;

/** Events a media player reports to the VideoPlayer that drives it. */
public interface OnMediaEventListener {

    void onPrepared();

    void onBuffering(boolean buffering);

    void onCompletion();

    void onError(String message);

    void onVideoSizeChanged(int width, int height);
}
