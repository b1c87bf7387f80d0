/*
 * Lists favourite channels in the overflow-row layout. It extends RowAdapter directly, so it has
 * no loading row and no load-more call, unlike AdapterChannel.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.Channel;

import java.util.List;

public class AdapterFavorite extends RowAdapter<Channel> {

    public AdapterFavorite(Context context, RecyclerView recyclerView, List<Channel> items) {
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
