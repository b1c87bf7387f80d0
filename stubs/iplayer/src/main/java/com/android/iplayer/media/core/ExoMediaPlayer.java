// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.media.core;

import android.content.Context;
import android.view.SurfaceView;

import com.android.iplayer.base.AbstractMediaPlayer;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

/** Media player that hands the playing on to ExoPlayer. */
public class ExoMediaPlayer extends AbstractMediaPlayer implements Player.Listener {

    protected final ExoPlayer mPlayer;
    private boolean mPrepared;

    public ExoMediaPlayer(Context context) {
        mPlayer = new ExoPlayer.Builder(context).build();
        mPlayer.addListener(this);
    }

    @Override
    public void setSurfaceView(SurfaceView view) {
        mPlayer.setVideoSurfaceView(view);
    }

    @Override
    public void setDataSource(String url) {
        mPlayer.setMediaItem(MediaItem.fromUri(url));
    }

    @Override
    public void prepareAsync() {
        mPrepared = false;
        mPlayer.prepare();
    }

    @Override
    public void start() {
        mPlayer.play();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void release() {
        super.release();
        mPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void setLooping(boolean loop) {
        mPlayer.setRepeatMode(loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    @Override
    public void setVolume(float volume) {
        mPlayer.setVolume(volume);
    }

    @Override
    public void seekTo(long position) {
        mPlayer.seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    /** 0 while the length is unknown (live streams). */
    @Override
    public long getDuration() {
        return Math.max(0, mPlayer.getDuration());
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) {
            if (mPrepared) {
                mListener.onBuffering(false);
            } else {
                mPrepared = true;
                mListener.onPrepared();
            }
        } else if (state == Player.STATE_BUFFERING && mPrepared) {
            mListener.onBuffering(true);
        } else if (state == Player.STATE_ENDED) {
            mListener.onCompletion();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        mListener.onError(error.getErrorCodeName() + ": " + error.getMessage());
    }

    @Override
    public void onVideoSizeChanged(VideoSize size) {
        mListener.onVideoSizeChanged((int) (size.width * size.pixelWidthHeightRatio), size.height);
    }
}
