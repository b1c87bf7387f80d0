// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.widget.controls;

import android.content.Context;

import com.android.iplayer.base.BaseControlWidget;
import com.android.iplayer.model.PlayerState;
import com.calnonix.tvdominicana.R;

/** Shows a replay button when the source has played to its end. */
public class ControlCompletionView extends BaseControlWidget {

    public ControlCompletionView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.iplayer_completion;
    }

    @Override
    public void initViews() {
        setVisibility(GONE);
        findViewById(R.id.controller_replay).setOnClickListener(v -> getPlayer().play());
    }

    @Override
    public void onPlayerState(PlayerState state, String message) {
        setVisibility(state == PlayerState.STATE_COMPLETION ? VISIBLE : GONE);
    }
}
