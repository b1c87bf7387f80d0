// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.widget.controls;

import android.content.Context;
import android.view.View;

import com.android.iplayer.base.BaseControlWidget;

/** A tap on the picture shows or hides the tool bar and the function bar. */
public class ControlGestureView extends BaseControlWidget {

    public ControlGestureView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onCreate() {
        getController().setOnClickListener(v -> {
            for (int i = 0; i < getController().getChildCount(); i++) {
                View widget = getController().getChildAt(i);
                if (widget instanceof ControlToolBarView || widget instanceof ControlFunctionBarView) {
                    widget.setVisibility(widget.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        });
    }
}
