package com.calnonix.tvdominicana.adapters;

import android.view.View;

/**
 * A tap on a row, or on its overflow button: the tapped view, the row's item and its position.
 */
public interface ItemClickListener<T> {
    void onItemClick(View view, T obj, int position);
}
