/*
 * Feeds the full-screen small-video list. Each AdBean's view_type picks a holder from
 * FeedViewHolderFactory, with 200 mapped to the factory's 201 player row, and each holder binds
 * itself. The SmallVideoHolder at startPosition starts playing as soon as it is bound.
 */
package com.app.quba.mainhome.smallvideo.detail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.app.quba.ad.model.AdBean;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.feed.feedholder.FeedViewHolderFactory;
import com.app.quba.feed.feedholder.itemholder.SmallVideoHolder;

import java.util.List;

/**
 * 小视频流的整屏列表：视频（200）出整屏播放行（工厂的 201），其余（如 105 的 draw 广告）按 view_type 出行。
 * 起播位置上的视频绑定时就开播。
 */
public class YLListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface VideoAdapterListener {
    }

    private final List<AdBean> items;
    private final FeedViewHolderFactory holderFactory = new FeedViewHolderFactory();
    private VideoAdapterListener listener;
    /**
     * Defaults to 0, so without setStartPosition the first row plays on bind.
     */
    private int startPosition;

    public YLListVideoAdapter(Context context, List<AdBean> items) {
        // The list is kept, not copied, so changes made through getItems show up in the adapter
        // after a notify.
        this.items = items;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setListener(VideoAdapterListener listener) {
        this.listener = listener;
    }

    public AdBean getItem(int position) {
        return items.get(position);
    }

    public List<AdBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = items.get(position).view_type;
        // E.g. view_type 200 returns 201, while 105 returns 105 unchanged.
        return type == 200 ? 201 : type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type returned by getItemViewType must be one the factory can build.
        return holderFactory.createViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(items.get(position), position, this);
        // The video at the start position plays when it is bound (a first page starts at 0).
        if (position == startPosition && holder instanceof SmallVideoHolder) {
            ((SmallVideoHolder) holder).player.play();
        }
    }
}
