/*
 * Finds the ad row's title, logo, source text, video container and action button once per holder
 * and keeps them in a FrameHolder. On each bind it hands the row view, those views and the bean to
 * TtAdHelper. A bean with no feedAd is skipped, and the recycled views keep whatever they showed
 * before.
 */
package com.app.quba.feed.feedholder.adholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.R;
import com.app.quba.ad.TtAdHelper;
import com.app.quba.ad.model.AdBean;
import com.app.quba.base.BaseViewHolder;

/**
 * 视频信息流广告：标题、视频位、来源和按钮由 TtAdHelper 绑定。
 */
public class VideoAdTypeHolder extends BaseViewHolder<AdBean> {
    private TtAdHelper.FrameHolder holder = new TtAdHelper.FrameHolder();

    public VideoAdTypeHolder(View itemView) {
        super(itemView);
        holder.title = itemView.findViewById(R.id.title);
        holder.logo = itemView.findViewById(R.id.logo);
        holder.fromText = itemView.findViewById(R.id.from_text);
        holder.container = itemView.findViewById(R.id.video_container);
        holder.actionButton = itemView.findViewById(R.id.action);
    }

    @Override
    public void bind(AdBean adBean, int position, RecyclerView.Adapter adapter) {
        if (adBean != null && adBean.feedAd != null) {
            TtAdHelper.bindFeedView(itemView, holder, adBean);
        }
    }
}
