/*
 * Shows a list of AdBean rows, where each row's view_type decides how it is drawn. Type 0 becomes
 * a padded TextView, built in code, that shows the title and source; any other type gets its
 * holder from FeedViewHolderFactory and is drawn by that holder's bind. The list is held by
 * reference, so the owner changes it and then calls notifyDataSetChanged. Clicks on news rows pass
 * the row's current adapter position to the listener.
 */
package com.app.quba.feed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.ad.model.AdBean;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.feed.feedholder.FeedViewHolderFactory;

import java.util.List;

/**
 * 资讯流的列表：每行一条新闻（AdBean.feedItem，view_type 0），点击交给监听；广告行（101-104）由
 * FeedViewHolderFactory 的 holder 创建和绑定。
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Shared with the owner and not copied, so changes made outside show up after a notify call.
     */
    private final List<AdBean> items;
    private final FeedViewHolderFactory holderFactory = new FeedViewHolderFactory();
    private OnItemClickListener listener;

    public FeedAdapter(List<AdBean> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's view_type is used directly as the RecyclerView view type, so every type the
        // factory makes must differ from 0.
        return items.get(position).view_type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != 0) {
            return holderFactory.createViewHolder(parent, viewType);
        }
        TextView row = new TextView(parent.getContext());
        row.setPadding(32, 32, 32, 32);
        row.setTextSize(16);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because the
                // holder is recycled across rows; NO_POSITION during a pending layout skips the
                // click.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdBean item = items.get(position);
        // Rows with a non-zero type got their holder from the factory, so the holder is cast to
        // BaseViewHolder and bound with this adapter.
        if (item.view_type != 0) {
            ((BaseViewHolder) holder).bind(item, position, this);
            return;
        }
        ((TextView) holder.itemView).setText(item.feedItem.getTitle() + "\n" + item.feedItem.getSource());
    }
}
