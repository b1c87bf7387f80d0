package com.calnonix.tvdominicana.player.controls;

import android.content.Context;

/** The app's gesture widget: the player library's one. */
public class ControlGestureView extends com.android.iplayer.widget.controls.ControlGestureView {

    public ControlGestureView(Context context) {
        super(context);
    }
}
