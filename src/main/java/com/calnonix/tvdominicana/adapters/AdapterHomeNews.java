package com.calnonix.tvdominicana.adapters;

import android.content.Context;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.Channel;

import java.util.List;

public class AdapterHomeNews extends RowAdapter<Channel> {

    public AdapterHomeNews(Context context, List<Channel> items) {
        super(context, items, R.layout.item_home);
    }

    public void setOnItemOverflowClickListener(ItemClickListener<Channel> listener) {
        this.overflowListener = listener;
    }

    public void setItems(List<Channel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected String imageOf(Channel item) {
        return item.channel_image;
    }

    @Override
    protected String nameOf(Channel item) {
        return item.channel_name;
    }
}
