/*
 * Shows countries as a paged list in the item_country layout, labelled by country_name.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.Country;

import java.util.List;

public class AdapterCountry extends LoadMoreAdapter<Country> {

    public AdapterCountry(Context context, RecyclerView recyclerView, List<Country> items) {
        super(context, items, R.layout.item_country);
    }

    @Override
    protected String imageOf(Country item) {
        // Countries supply no image address here, so only the name identifies a row.
        return null;
    }

    @Override
    protected String nameOf(Country item) {
        return item.country_name;
    }
}
