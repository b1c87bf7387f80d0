/*
 * Lists favourite radios with the rows of AdapterFavoriteRadio. insertData appends to the current
 * list in place and resetListData empties it, and each change redraws every row through
 * notifyDataSetChanged.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.models.Radio;

import java.util.List;

public class AdapterRadioFav extends AdapterFavoriteRadio {

    public AdapterRadioFav(Context context, RecyclerView recyclerView, List<Radio> items) {
        super(context, recyclerView, items);
    }

    public void insertData(List<Radio> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void resetListData() {
        items.clear();
        notifyDataSetChanged();
    }
}
