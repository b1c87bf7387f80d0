/*
 * Shows M3U entries as a paged list in the item_row layout, taking each entry's channel_image and
 * channel_name, with loading and load-more handled by LoadMoreAdapter.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.M3U;

import java.util.List;

public class AdapterChannelM3U extends LoadMoreAdapter<M3U> {

    public AdapterChannelM3U(Context context, RecyclerView recyclerView, List<M3U> items) {
        super(context, items, R.layout.item_row);
    }

    @Override
    protected String imageOf(M3U item) {
        return item.channel_image;
    }

    @Override
    protected String nameOf(M3U item) {
        return item.channel_name;
    }
}
