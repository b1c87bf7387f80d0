// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.widget.controls;

import android.content.Context;

import com.android.iplayer.base.BaseControlWidget;
import com.android.iplayer.model.PlayerState;
import com.calnonix.tvdominicana.R;

/** A spinner while the source loads or buffers. */
public class ControlLoadingView extends BaseControlWidget {

    public ControlLoadingView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.iplayer_loading;
    }

    @Override
    public void initViews() {
        setVisibility(GONE);
    }

    @Override
    public void onPlayerState(PlayerState state, String message) {
        setVisibility(state == PlayerState.STATE_PREPARE || state == PlayerState.STATE_BUFFER ? VISIBLE : GONE);
    }
}
