/*
 * Turns a RecyclerView view type into a feed holder: each recognised integer picks one layout,
 * inflates it against the parent and wraps it in the matching ad or video holder. It keeps no
 * state, so one instance can serve any number of calls.
 */
package com.app.quba.feed.feedholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.feed.feedholder.adholder.DrawAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.GroupAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.LargeAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.SmallAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.VideoAdTypeHolder;
import com.app.quba.feed.feedholder.itemholder.SmallVideoHolder;
import com.app.quba.feed.feedholder.itemholder.SmallVideoListHolder;
import com.app.quba.utils.Logger;

/**
 * @todo 获取视图holder的工厂类，新增feed流，只需要新增对应的holder
 */

public class FeedViewHolderFactory {

    /**
     * Each branch compares viewType with one fixed value, so 105 builds a DrawAdTypeHolder and 201
     * a SmallVideoHolder. Branch order does not matter because no two branches share a value.
     */
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        Logger.debug("viewType------", viewType + "  ");
        if (viewType == 101) {
            // Passing the parent with attachToRoot false lets the layout take the parent's
            // LayoutParams without being added to it, because the RecyclerView adds the holder's
            // view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_ad_small_pic, parent, false);
            return new SmallAdTypeHolder(view);
        } else if (viewType == 102) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_ad_large_pic, parent, false);
            return new LargeAdTypeHolder(view);
        } else if (viewType == 103) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_ad_group_pic, parent, false);
            return new GroupAdTypeHolder(view);
        } else if (viewType == 104) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_ad_video, parent, false);
            return new VideoAdTypeHolder(view);
        } else if (viewType == 200) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_list_item_layout, parent, false);
            return new SmallVideoListHolder(view);
        } else if (viewType == 105) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.draw_ad_layout, parent, false);
            return new DrawAdTypeHolder(view);
        } else if (viewType == 201) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_yl_video_item_layout, parent, false);
            return new SmallVideoHolder(view);
        }
        // Any value without a branch, such as 0 or 106, returns null, so the caller must only pass
        // the seven types handled above.
        return null;
    }

}
