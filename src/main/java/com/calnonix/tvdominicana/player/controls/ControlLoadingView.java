package com.calnonix.tvdominicana.player.controls;

import android.content.Context;

/** The app's loading widget: the player library's one. */
public class ControlLoadingView extends com.android.iplayer.widget.controls.ControlLoadingView {

    public ControlLoadingView(Context context) {
        super(context);
    }
}
