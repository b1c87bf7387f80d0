/*
 * Shows a Home row of categories in the item_home_category layout, with each category's image and
 * name. There is no paging; the list stays the constructor's until setItems replaces it.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.Category;

import java.util.List;

public class AdapterHomeCategory extends RowAdapter<Category> {

    public AdapterHomeCategory(Context context, List<Category> items) {
        super(context, items, R.layout.item_home_category);
    }

    @Override
    protected String imageOf(Category item) {
        return item.category_image;
    }

    @Override
    protected String nameOf(Category item) {
        return item.category_name;
    }
}
