package com.calnonix.tvdominicana.player.controls;

import android.content.Context;

/** The app's completion widget: the player library's one. */
public class ControlCompletionView extends com.android.iplayer.widget.controls.ControlCompletionView {

    public ControlCompletionView(Context context) {
        super(context);
    }
}
