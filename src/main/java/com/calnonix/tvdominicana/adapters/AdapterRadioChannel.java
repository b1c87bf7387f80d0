/*
 * Shows RadioChannel items as a paged list in the item_row layout, reading radio_image and
 * radio_name. LoadMoreAdapter asks for the next page when the last row is bound.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.RadioChannel;

import java.util.List;

public class AdapterRadioChannel extends LoadMoreAdapter<RadioChannel> {

    public AdapterRadioChannel(Context context, RecyclerView recyclerView, List<RadioChannel> items) {
        super(context, items, R.layout.item_row);
    }

    @Override
    protected String imageOf(RadioChannel item) {
        return item.radio_image;
    }

    @Override
    protected String nameOf(RadioChannel item) {
        return item.radio_name;
    }
}
