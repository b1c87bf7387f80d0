package com.calnonix.tvdominicana.utils;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/** A PopupWindow placed relative to an anchor view. */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(Context context) {
        super(context);
    }

    /**
     * vertPos 1 shows the popup above the anchor, any other value below it; horizPos 0 centres
     * it on the anchor, any other value aligns it with the anchor's left edge.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View content = getContentView();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        int x = horizPos == 0 ? (anchor.getWidth() - content.getMeasuredWidth()) / 2 : 0;
        int y = vertPos == 1 ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        showAsDropDown(anchor, x, y);
    }
}
