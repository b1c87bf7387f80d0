// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.widget.controls;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.iplayer.base.BaseControlWidget;
import com.android.iplayer.model.PlayerState;
import com.calnonix.tvdominicana.R;

import java.util.Locale;

/** Bottom bar: play/pause, mute, position, seek bar, length and full screen. */
public class ControlFunctionBarView extends BaseControlWidget {

    // Set in initViews(), which runs inside the super constructor: no field initialisers here.
    private ImageView mPlay, mMuteButton;
    private TextView mCurrent, mTotal;
    private SeekBar mSeekBar;
    private boolean mMute, mTracking;

    public ControlFunctionBarView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.iplayer_function_bar;
    }

    @Override
    public void initViews() {
        mPlay = findViewById(R.id.controller_btn_play);
        mMuteButton = findViewById(R.id.controller_btn_mute);
        mCurrent = findViewById(R.id.controller_current_duration);
        mTotal = findViewById(R.id.controller_total_duration);
        mSeekBar = findViewById(R.id.controller_seek_bar);
        mPlay.setOnClickListener(v -> togglePlay());
        mMuteButton.setOnClickListener(v -> toggleMute());
        findViewById(R.id.controller_btn_fullscreen).setOnClickListener(v -> toggleFullScreen());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                getPlayer().seekTo(seekBar.getProgress());
            }
        });
    }

    /** Shows or hides the mute button; mute says whether the sound starts muted. */
    public void showSoundMute(boolean show, boolean mute) {
        mMuteButton.setVisibility(show ? View.VISIBLE : View.GONE);
        mMute = mute;
    }

    public void enableFullScreen(boolean enable) {
        findViewById(R.id.controller_btn_fullscreen).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate() {
        if (mMute && !isSoundMute()) {
            toggleMute();
        }
        onMute(isSoundMute());
    }

    @Override
    public void onPlayerState(PlayerState state, String message) {
        boolean playing = state == PlayerState.STATE_START || state == PlayerState.STATE_PLAY
                || state == PlayerState.STATE_BUFFER;
        mPlay.setImageResource(playing ? R.drawable.ic_pause_white : R.drawable.ic_play_arrow_white);
    }

    @Override
    public void onMute(boolean mute) {
        mMuteButton.setImageResource(mute ? R.drawable.ic_live_mute_true : R.drawable.ic_live_mute_false);
    }

    @Override
    public void onProgress(long position, long duration) {
        if (!mTracking) {
            mSeekBar.setMax((int) duration);
            mSeekBar.setProgress((int) position);
            mCurrent.setText(time(position));
            mTotal.setText(time(duration));
        }
    }

    private static String time(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
