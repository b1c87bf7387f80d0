package com.calnonix.tvdominicana.player.controls;

import android.content.Context;

import com.calnonix.tvdominicana.R;

/** The app's bottom bar: the library's one plus a zoom button that the screens wire. */
public class ControlFunctionBarView extends com.android.iplayer.widget.controls.ControlFunctionBarView {

    public ControlFunctionBarView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.controller_function_bar;
    }
}
