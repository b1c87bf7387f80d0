/*
 * Shows radios as a paged list in the overflow-row layout. AdapterRadioFav builds on
 * AdapterFavoriteRadio rather than on this class, so favourite radios get no loading row.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.Radio;

import java.util.List;

public class AdapterRadio extends LoadMoreAdapter<Radio> {

    public AdapterRadio(Context context, RecyclerView recyclerView, List<Radio> items) {
        super(context, items, R.layout.item_row_overflow);
    }

    @Override
    protected String imageOf(Radio item) {
        return item.radio_image;
    }

    @Override
    protected String nameOf(Radio item) {
        return item.radio_name;
    }
}
