/*
 * Subclasses supply only a layout and how to read an item's image and name. This class inflates
 * that layout for each row, finds the image, name and overflow views by fixed ids, and binds them.
 * Taps read the listener fields when they happen, so a listener set after binding still receives
 * them; the overflow button's visibility, however, is fixed when the row is bound.
 */
package com.calnonix.tvdominicana.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calnonix.tvdominicana.R;

import java.util.List;

/**
 * Rows of one layout: the item's image (where the layout has one), its name, and an overflow
 * button that shows only once a listener is set for it.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    private final int layout;
    /**
     * Not final: setItems swaps it, and LoadMoreAdapter points it at either its kept list or a
     * filtered one.
     */
    protected List<T> items;
    protected ItemClickListener<T> clickListener;
    protected ItemClickListener<T> overflowListener;

    RowAdapter(Context context, List<T> items, @LayoutRes int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    protected abstract String imageOf(T item);

    protected abstract String nameOf(T item);

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.clickListener = listener;
    }

    public void setOnItemOverflowClickListener(ItemClickListener<T> listener) {
        this.overflowListener = listener;
    }

    /**
     * Stores the reference it is given; later edits to that list show only after a notify call.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RowHolder row = (RowHolder) holder;
        T item = items.get(position);
        row.name.setText(nameOf(item));
        // A layout without an R.id.image view leaves image null, and those rows show only the
        // name.
        if (row.image != null) {
            Glide.with(context).load(imageOf(item)).placeholder(R.drawable.app_splash_icon).into(row.image);
        }
        // The item and position are captured at bind time, so a tap reports the values from the
        // row's last bind.
        row.itemView.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onItemClick(v, item, position);
        });
        if (row.overflow != null) {
            // Decided at bind time: rows bound before setOnItemOverflowClickListener keep the
            // button hidden until they are bound again, for example after setItems.
            row.overflow.setVisibility(overflowListener == null ? View.GONE : View.VISIBLE);
            row.overflow.setOnClickListener(v -> {
                if (overflowListener != null) overflowListener.onItemClick(v, item, position);
            });
        }
    }

    /**
     * Looks up the views once for each inflated row. findViewById gives null for an id the layout
     * lacks, which is why image and overflow are checked before use.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final ImageButton overflow;

        RowHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            overflow = view.findViewById(R.id.img_overflow);
        }
    }
}
