// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.widget.controls;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.iplayer.base.BaseControlWidget;
import com.calnonix.tvdominicana.R;

/** Top bar: back button, title, and the TV / window / menu buttons that showMenus() shows. */
public class ControlToolBarView extends BaseControlWidget {

    private OnToolBarActionListener mListener;

    public ControlToolBarView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.iplayer_toolbar;
    }

    @Override
    public void initViews() {
        findViewById(R.id.controller_title_back).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBack();
            }
        });
    }

    public void showBack(boolean show) {
        findViewById(R.id.controller_title_back).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showMenus(boolean tv, boolean window, boolean menu) {
        findViewById(R.id.controller_menu_tv).setVisibility(tv ? View.VISIBLE : View.GONE);
        findViewById(R.id.controller_menu_window).setVisibility(window ? View.VISIBLE : View.GONE);
        findViewById(R.id.controller_menu_more).setVisibility(menu ? View.VISIBLE : View.GONE);
    }

    public void setOnToolBarActionListener(OnToolBarActionListener listener) {
        mListener = listener;
        findViewById(R.id.controller_menu_tv).setOnClickListener(v -> listener.onTv());
        findViewById(R.id.controller_menu_window).setOnClickListener(v -> listener.onWindow());
        findViewById(R.id.controller_menu_more).setOnClickListener(v -> listener.onMenu());
    }

    @Override
    public void onTitle(String title) {
        ((TextView) findViewById(R.id.controller_title)).setText(title);
    }

    /** Hears the bar's buttons; override the ones wanted. */
    public abstract static class OnToolBarActionListener {

        public void onBack() {
        }

        public void onTv() {
        }

        public void onWindow() {
        }

        public void onMenu() {
        }
    }
}
