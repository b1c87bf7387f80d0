package com.calnonix.tvdominicana.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calnonix.tvdominicana.R;

import java.util.List;

/**
 * A paged list. It keeps the list given to its constructor, and insertData adds each page to it.
 * When the last row of that list is bound while no load runs, the load-more listener is called
 * with the number of pages inserted so far (0 before the first). setLoading shows a loading row
 * until setLoaded or the next insertData.
 */
public abstract class LoadMoreAdapter<T> extends RowAdapter<T> {

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    private static final int VIEW_ITEM = 0;
    private static final int VIEW_LOADING = 1;

    private final List<T> kept;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private boolean loadingRow;
    private int page;

    LoadMoreAdapter(Context context, List<T> items, @LayoutRes int layout) {
        super(context, items, layout);
        this.kept = items;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoading() {
        loading = true;
        if (!loadingRow) {
            loadingRow = true;
            notifyItemInserted(items.size());
        }
    }

    public void setLoaded() {
        loading = false;
        if (loadingRow) {
            loadingRow = false;
            notifyItemRemoved(items.size());
        }
    }

    public void insertData(List<T> data) {
        setLoaded();
        kept.addAll(data);
        items = kept;
        page++;
        notifyDataSetChanged();
    }

    public void resetListData() {
        handler.removeCallbacksAndMessages(null);
        setLoaded();
        kept.clear();
        items = kept;
        page = 0;
        notifyDataSetChanged();
    }

    /** Shows the given list; the kept list stays as it is. */
    public void filteredList(List<T> list) {
        setItems(list);
    }

    @Override
    public int getItemCount() {
        return items.size() + (loadingRow ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? VIEW_ITEM : VIEW_LOADING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_LOADING) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false)) { };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_LOADING) {
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
            return;
        }
        super.onBindViewHolder(holder, position);
        // Only the kept list loads more (not a search result). The call is posted because rows
        // are bound during layout, when the listener's setLoading may not change the adapter.
        if (position == items.size() - 1 && items == kept && !loading && onLoadMoreListener != null) {
            loading = true;
            final int current = page;
            handler.post(() -> onLoadMoreListener.onLoadMore(current));
        }
    }
}
