package com.calnonix.tvdominicana.player.utils;

import android.content.Context;

import com.android.iplayer.base.BaseControlWidget;
import com.calnonix.tvdominicana.R;

/**
 * Full-screen bar for live streams (open site, zoom, hide/show, reload, back, close, share); the
 * screens wire its buttons.
 */
public class ControlLiveViewFull extends BaseControlWidget {

    public ControlLiveViewFull(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.controller_live_full;
    }

    @Override
    public void initViews() {
    }
}
