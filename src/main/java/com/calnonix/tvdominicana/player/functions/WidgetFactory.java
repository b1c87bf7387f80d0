/*
 * Builds the library's standard control widgets for a player controller and attaches them all in
 * one call. The short overload hides the back button and leaves out the small-window widget. Each
 * widget is tagged with a fixed target name before it is added. A null controller makes the call
 * do nothing.
 */
package com.calnonix.tvdominicana.player.functions;

import com.android.iplayer.base.BaseController;
import com.android.iplayer.widget.controls.ControWindowView;
import com.android.iplayer.widget.controls.ControlCompletionView;
import com.android.iplayer.widget.controls.ControlFunctionBarView;
import com.android.iplayer.widget.controls.ControlGestureView;
import com.android.iplayer.widget.controls.ControlLoadingView;
import com.android.iplayer.widget.controls.ControlStatusView;
import com.android.iplayer.widget.controls.ControlToolBarView;

public class WidgetFactory {

    public static void bindDefaultControls(BaseController controller) {
        bindDefaultControls(controller, false, false);
    }

    public static void bindDefaultControls(BaseController controller, boolean showBack, boolean showWindowSmall) {
        // Every widget is built from the controller's context, so nothing is created without a
        // controller.
        if (controller != null) {
            ControlToolBarView toolBar = new ControlToolBarView(controller.getContext());
            toolBar.setTarget("toolBar");
            // Whether the toolbar shows a back button comes straight from the caller's flag.
            toolBar.showBack(showBack);

            ControlFunctionBarView functionBar = new ControlFunctionBarView(controller.getContext());
            functionBar.setTarget("functionBar");

            ControlGestureView gestureBar = new ControlGestureView(controller.getContext());
            gestureBar.setTarget("gestureBar");

            ControlCompletionView completionBar = new ControlCompletionView(controller.getContext());
            completionBar.setTarget("completionBar");

            ControlStatusView statusBar = new ControlStatusView(controller.getContext());
            statusBar.setTarget("statusBar");

            ControlLoadingView loadingBar = new ControlLoadingView(controller.getContext());
            loadingBar.setTarget("loadingBar");

            // The window widget is created only when requested. The two addControllerWidget calls
            // differ only by that final widget, so the other six are attached either way.
            if (showWindowSmall) {
                ControWindowView windowBar = new ControWindowView(controller.getContext());
                windowBar.setTarget("windowBar");

                controller.addControllerWidget(toolBar, functionBar, gestureBar, completionBar,
                        statusBar, loadingBar, windowBar);
            } else {
                controller.addControllerWidget(toolBar, functionBar, gestureBar, completionBar,
                        statusBar, loadingBar);
            }
        }
    }

}
