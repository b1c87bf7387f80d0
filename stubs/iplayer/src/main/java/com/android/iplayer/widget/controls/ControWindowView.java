// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.widget.controls;

import android.content.Context;

import com.android.iplayer.base.BaseControlWidget;

/**
 * The widget of the library's small floating window. This stand-in has no floating window, so the
 * widget only takes its place among the controls and shows nothing.
 */
public class ControWindowView extends BaseControlWidget {

    public ControWindowView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
    }
}
