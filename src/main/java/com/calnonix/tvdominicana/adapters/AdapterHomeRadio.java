/*
 * Shows a Home row of radios in item_home, the layout AdapterHomeChannel also uses, with each
 * radio's image and name.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.Radio;

import java.util.List;

public class AdapterHomeRadio extends RowAdapter<Radio> {

    public AdapterHomeRadio(Context context, List<Radio> items) {
        super(context, items, R.layout.item_home);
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
