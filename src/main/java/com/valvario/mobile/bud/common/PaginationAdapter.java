/*
 * Wraps another RecyclerView adapter and passes its rows, view types, holders and binding through
 * unchanged. When canLoadMore is true it adds one more position after those rows, a centred
 * spinner built in code. A data observer registered in the constructor forwards the inner
 * adapter's change notifications with the same positions, which works because the extra row always
 * sits after every inner row. Binding the spinner row posts a call to listener.loadMoreData on
 * that row's view, so the caller hears that the end of the list is showing and can add the next
 * page to the inner adapter.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows the rows of another adapter and, while more can be loaded, a progress row after them;
 * binding that row asks the listener for the next page.
 */
public class PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any position at or past the inner adapter's count reports this type, and onCreateViewHolder
     * builds the spinner for it instead of asking the inner adapter.
     */
    private static final int TYPE_LOADING = Integer.MIN_VALUE;

    public interface loadMoreData {
        void loadMoreData();
    }

    private final RecyclerView.Adapter adapter;
    private final Context context;
    private final loadMoreData listener;
    /**
     * Fixed for the life of this adapter. When false, getItemCount adds nothing, no position
     * reaches the spinner branch, and loadMoreData is never called.
     */
    private final boolean canLoadMore;

    public PaginationAdapter(RecyclerView.Adapter adapter, Context context, loadMoreData listener, boolean canLoadMore) {
        this.adapter = adapter;
        this.context = context;
        this.listener = listener;
        this.canLoadMore = canLoadMore;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is not forwarded as a move; the whole list is redrawn instead.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 20 inner rows with canLoadMore give 21 positions, and position 20 is the
        // spinner.
        return adapter.getItemCount() + (canLoadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            FrameLayout row = new FrameLayout(context);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new RecyclerView.ViewHolder(row) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        } else {
            // Asked after this layout pass, since loading may change the list.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    listener.loadMoreData();
                }
            });
        }
    }
}
