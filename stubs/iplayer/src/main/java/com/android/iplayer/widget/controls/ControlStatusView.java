// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.widget.controls;

import android.content.Context;
import android.widget.TextView;

import com.android.iplayer.base.BaseControlWidget;
import com.android.iplayer.model.PlayerState;
import com.calnonix.tvdominicana.R;

/** Shows a playback error with a retry button. */
public class ControlStatusView extends BaseControlWidget {

    public ControlStatusView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.iplayer_status;
    }

    @Override
    public void initViews() {
        setVisibility(GONE);
        findViewById(R.id.controller_status_retry).setOnClickListener(v -> getPlayer().prepareAsync());
    }

    @Override
    public void onPlayerState(PlayerState state, String message) {
        setVisibility(state == PlayerState.STATE_ERROR ? VISIBLE : GONE);
        if (state == PlayerState.STATE_ERROR) {
            ((TextView) findViewById(R.id.controller_status_message)).setText(getResources().getString(R.string.msg_failed) + "\n" + message);
        }
    }
}
