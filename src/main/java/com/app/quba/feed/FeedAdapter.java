package com.app.quba.feed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.ad.model.AdBean;

import java.util.List;

/**
 * 资讯流的列表：每行一条新闻（AdBean.feedItem）。
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AdBean> items;

    public FeedAdapter(List<AdBean> items) {
        this.items = items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(32, 32, 32, 32);
        row.setTextSize(16);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdBean item = items.get(position);
        ((TextView) holder.itemView).setText(item.feedItem.getTitle() + "\n" + item.feedItem.getSource());
    }
}
