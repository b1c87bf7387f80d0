package com.calnonix.tvdominicana.player.controls;

import android.content.Context;

/** The app's status widget: the player library's one. */
public class ControlStatusView extends com.android.iplayer.widget.controls.ControlStatusView {

    public ControlStatusView(Context context) {
        super(context);
    }
}
