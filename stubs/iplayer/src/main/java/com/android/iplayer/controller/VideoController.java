// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.controller;

import android.content.Context;

import com.android.iplayer.base.BaseController;

/** The library's ready-made controller. */
public class VideoController extends BaseController {

    public VideoController(Context context) {
        super(context);
    }
}
