/*
 * Lists favourite channels with the rows of AdapterFavorite. insertData appends to the current
 * list in place and resetListData empties it, and each then redraws every row.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.models.Channel;

import java.util.List;

public class AdapterChannelFav extends AdapterFavorite {

    public AdapterChannelFav(Context context, RecyclerView recyclerView, List<Channel> items) {
        super(context, recyclerView, items);
    }

    public void insertData(List<Channel> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void resetListData() {
        items.clear();
        notifyDataSetChanged();
    }
}
