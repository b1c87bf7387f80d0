package com.calnonix.tvdominicana.player.controls;

import android.content.Context;

import com.android.iplayer.base.BaseController;

/** The app's controller: holds the app's control widgets over the picture. */
public class VideoController extends BaseController {

    public VideoController(Context context) {
        super(context);
    }
}
