package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import com.calnonix.tvdominicana.models.Channel;

import java.util.List;

/** A Home row of channels, as AdapterHomeChannel shows them. */
public class AdapterHomeRecommend extends AdapterHomeChannel {

    public AdapterHomeRecommend(Context context, List<Channel> items) {
        super(context, items);
    }
}
