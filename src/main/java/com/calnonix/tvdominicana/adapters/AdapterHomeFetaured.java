/*
 * Shows featured items in the item_featured layout, each with its featured_image and
 * featured_name, as a plain RowAdapter with no paging.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.Featured;

import java.util.List;

public class AdapterHomeFetaured extends RowAdapter<Featured> {

    public AdapterHomeFetaured(Context context, List<Featured> items) {
        super(context, items, R.layout.item_featured);
    }

    @Override
    protected String imageOf(Featured item) {
        return item.featured_image;
    }

    @Override
    protected String nameOf(Featured item) {
        return item.featured_name;
    }
}
