/*
 * Adapts a list of AdBeans to a RecyclerView, using FeedViewHolderFactory to create each holder
 * from the item's view_type. SmallVideoHolder items are stretched to the parent's height and have
 * their bottom layout hidden. Other BaseViewHolder items are bound directly, and those with
 * view_type 200 forward clicks to the listener set through setOnItemClickListener. Any exception
 * during binding is logged rather than thrown.
 */
package com.app.quba.mainhome.smallvideo.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.ad.model.AdBean;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.feed.feedholder.FeedViewHolderFactory;
import com.app.quba.feed.feedholder.itemholder.SmallVideoHolder;
import com.app.quba.utils.Logger;

import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, so changes the caller makes to this list are read on the next count or
     * bind.
     */
    private List<AdBean> items;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }

    private FeedViewHolderFactory holderFactory = new FeedViewHolderFactory();

    public VideoGridAdapter(List<AdBean> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the item's view_type from getItemViewType, so it decides which holder class
        // the factory builds.
        return holderFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        try {
            if(items == null || items.size() == 0)
                return;

            if(holder instanceof SmallVideoHolder){
                // The height is forced on every bind, so a recycled item view also fills the
                // parent.
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                ((SmallVideoHolder) holder).bind(items.get(position),position,VideoGridAdapter.this);
                ((SmallVideoHolder) holder).bottomLayout.setVisibility(View.GONE);
            }else if(holder instanceof BaseViewHolder) {
                if(items.get(position).view_type == 200){
                    // The listener is set on each bind of a type-200 item, and it captures the
                    // position from this bind.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks that arrive before any listener is set are dropped.
                            if(itemClickListener != null)
                                itemClickListener.onItemClick(v, holder, position);
                        }
                    });

                }
                ((BaseViewHolder)holder).bind(items.get(position),position,VideoGridAdapter.this);
            }
        }catch (Exception e){
            Logger.error("VideoGridAdapter", "VideoGridAdapter error:"+e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("VideoGridAdapter", "getItemViewType--" + position);
        // The item's own view_type is returned, and onCreateViewHolder receives it as viewType.
        return items == null ? 0 : items.get(position).view_type;
    }

    public final class VideoListItemHolder extends RecyclerView.ViewHolder {
        protected VideoListItemHolder() {
            super(null);
        }
    }

}
