package com.calnonix.tvdominicana.player.controls;

import android.content.Context;

import com.calnonix.tvdominicana.R;

/** The app's top bar (back button and title); the screens set what its back button does. */
public class ControlToolBarView extends com.android.iplayer.widget.controls.ControlToolBarView {

    public ControlToolBarView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.controller_toolbar;
    }
}
