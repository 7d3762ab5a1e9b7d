/*
 * Finds the title view once per holder, and on each bind shows the title from the bean's video
 * entity; every bean bound here must carry a videoAdEntity with its mediaInfo set.
 */
package com.app.quba.feed.feedholder.itemholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.ad.model.AdBean;
import com.app.quba.base.BaseViewHolder;

/**
 * 视频列表（宫格）里的一条小视频：标题。
 */
public class SmallVideoListHolder extends BaseViewHolder<AdBean> {
    private TextView title;

    public SmallVideoListHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_video_title);
    }

    @Override
    public void bind(AdBean data, int position, RecyclerView.Adapter adapter) {
        title.setText(data.videoAdEntity.mediaInfo.getTitle());
    }
}
