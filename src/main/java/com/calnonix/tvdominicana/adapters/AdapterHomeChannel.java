/*
 * Shows a Home row of channels in the item_home layout. AdapterHomeNews and AdapterHomeRecommend
 * reuse it unchanged for their own rows.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.Channel;

import java.util.List;

public class AdapterHomeChannel extends RowAdapter<Channel> {

    public AdapterHomeChannel(Context context, List<Channel> items) {
        super(context, items, R.layout.item_home);
    }

    @Override
    protected String imageOf(Channel item) {
        return item.channel_image;
    }

    @Override
    protected String nameOf(Channel item) {
        return item.channel_name;
    }
}
