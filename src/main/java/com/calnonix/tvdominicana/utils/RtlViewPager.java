package com.calnonix.tvdominicana.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main layouts' pager for right-to-left pages (view_pager_rtl). The main screen pages
 * through view_pager and keeps this one hidden, so it adds nothing to ViewPager.
 */
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
