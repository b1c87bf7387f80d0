/*
 * Live-stream control bar built from controller_live. It sends clicks on the fullscreen, mute and
 * play/pause buttons to the base widget's toggles. The mute icon is set from the current mute
 * state on creation and refreshed whenever onMute reports a change. The controller container is
 * made visible once the player reports STATE_START.
 */
package com.calnonix.tvdominicana.player.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.iplayer.base.BaseControlWidget;
import com.android.iplayer.model.PlayerState;
import com.calnonix.tvdominicana.R;

public class ControlLiveView  extends BaseControlWidget implements View.OnClickListener {

    /**
     * Playing state read at the last play/pause click. It starts as true before any click.
     */
    boolean isPlaying = true;

    public ControlLiveView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        findViewById(R.id.live_hideShow).setOnClickListener(this);
        findViewById(R.id.live_mute).setOnClickListener(this);
        findViewById(R.id.live_zoomScreen).setOnClickListener(this);
        findViewById(R.id.live_fullscreen).setOnClickListener(this);
        findViewById(R.id.live_playPause).setOnClickListener(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((ImageView) findViewById(R.id.live_mute)).setImageResource(isSoundMute() ? R.drawable.ic_live_mute_true : R.drawable.ic_live_mute_false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
             case R.id.live_fullscreen:
                toggleFullScreen();
                break;
            case R.id.live_mute:
                toggleMute();
                break;
            case R.id.live_playPause:
                // The state is read before togglePlay, so the icon shows what the next click will
                // do. A playing stream gets the play arrow because this click pauses it.
                isPlaying = getPlayer().isPlaying();
                if(isPlaying){
                    ((ImageView) findViewById(R.id.live_playPause)).setImageResource(R.drawable.ic_play_arrow_white);
                }else{
                    ((ImageView) findViewById(R.id.live_playPause)).setImageResource(R.drawable.ic_pause_white);
                }
                togglePlay();
        }
    }

    @Override
    public void onPlayerState(PlayerState playerState, String message){
        super.onPlayerState(playerState, message);
        // Only the start state reveals the controller. Other states leave its visibility
        // unchanged.
        if(PlayerState.STATE_START == playerState){
            findViewById(R.id.live_controller).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMute(boolean mute) {
        super.onMute(mute);
        ((ImageView) findViewById(R.id.live_mute)).setImageResource(mute ? R.drawable.ic_live_mute_true : R.drawable.ic_live_mute_false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.controller_live;
    }

}
