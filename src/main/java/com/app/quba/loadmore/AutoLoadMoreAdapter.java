/*
 * Positions below the inner item count go straight to the inner adapter, and the position equal to
 * that count is the footer, so the footer is always last. A full change of the inner adapter is
 * passed on as a full change of this adapter, which in turn resets the END state. The footer's
 * text follows the state through setState. Binding the footer is the point where the next page is
 * requested.
 */
package com.app.quba.loadmore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps a list's adapter and adds one footer row after its rows. The footer asks the listener for
 * the next page when it comes into view below rows (the first page is the owner's to load), once
 * for each count of rows (after a page that brought no rows, it asks again only when the rows
 * change). It shows "loading", "tap to retry" (which asks onRetry) or "no more" once load more is
 * disabled (until the whole list is reloaded: notifyDataSetChanged).
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface LoadMoreListener {
        void onRetry();

        void onLoadMore();
    }

    /**
     * Integer.MIN_VALUE is reserved for the footer, so the inner adapter must never use it as a
     * view type.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int IDLE = 0, LOADING = 1, FAILED = 2, END = 3;

    private final Context context;
    private final RecyclerView.Adapter inner;
    private LoadMoreListener listener;
    private int state = IDLE;
    private TextView footer;
    /**
     * The inner item count at the last load-more request; -1 means none has been made yet, so the
     * first footer bind with rows asks.
     */
    private int askedAtCount = -1;

    public AutoLoadMoreAdapter(Context context, RecyclerView.Adapter inner) {
        this.context = context;
        this.inner = inner;
        // Only full changes are passed on, so the owner must call notifyDataSetChanged on the
        // inner adapter for this adapter to follow.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // a reloaded list may have further pages again
                if (state == END) {
                    state = IDLE;
                }
            }
        });
    }

    public void setOnLoadListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        setState(LOADING);
    }

    public void showLoadFailed() {
        setState(FAILED);
    }

    public void finishLoading() {
        // A finish that comes after disableLoadMore keeps the no-more state.
        if (state != END) {
            setState(IDLE);
        }
    }

    public void disableLoadMore() {
        setState(END);
    }

    private void setState(int state) {
        this.state = state;
        // Before the footer is first bound there is no view to update; the next bind sets the text
        // from the stored state.
        if (footer != null) {
            footer.setText(state == LOADING ? "正在加载..." : state == FAILED ? "加载失败，点击重试" : state == END ? "没有更多了" : "");
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the inner count, so an empty inner list still shows the footer
        // alone.
        return inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        TextView view = new TextView(context);
        // Turns 12dp into pixels, for example 36 px at density 3.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps only do something in the failed state.
                if (state == FAILED && listener != null) {
                    listener.onRetry();
                }
            }
        });
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position != inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
            return;
        }
        // Keeps the latest bound footer view so that later setState calls update its text.
        footer = (TextView) holder.itemView;
        setState(state);
        // Example: with 10 rows the first bind asks and records 10; binding again at 10 rows asks
        // nothing, while reaching 20 rows after the next page asks again.
        if (state == IDLE && listener != null && inner.getItemCount() > 0 && inner.getItemCount() != askedAtCount) {
            // Recorded before calling out, so the same row count is never asked about twice.
            askedAtCount = inner.getItemCount();
            listener.onLoadMore();
        }
    }
}
