package com.calnonix.tvdominicana.utils;

import com.google.android.material.appbar.AppBarLayout;

/** The main toolbar's scrolling behaviour, set in code (MainActivity): AppBarLayout's own. */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
}
