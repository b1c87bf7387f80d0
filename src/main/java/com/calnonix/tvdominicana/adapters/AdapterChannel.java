/*
 * Shows channels as a paged list in the overflow-row layout. LoadMoreAdapter supplies the loading
 * row and the load-more call, and RowAdapter binds each channel's image and name.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.Channel;

import java.util.List;

public class AdapterChannel extends LoadMoreAdapter<Channel> {

    public AdapterChannel(Context context, RecyclerView recyclerView, List<Channel> items) {
        super(context, items, R.layout.item_row_overflow);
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
