/*
 * Finds the player, the bottom bar and the title once per holder. On each bind it shows the
 * video's title and passes the video entity, this row's position and the list's item count to the
 * player.
 */
package com.app.quba.feed.feedholder.itemholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.ad.model.AdBean;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.mainhome.smallvideo.detail.YLSmallVideoPlayer;

/**
 * 整屏的一条小视频：播放器和底部的标题栏。
 */
public class SmallVideoHolder extends BaseViewHolder<AdBean> {
    public YLSmallVideoPlayer player;
    public View bottomLayout;
    private TextView title;

    public SmallVideoHolder(View itemView) {
        super(itemView);
        player = itemView.findViewById(R.id.yl_player);
        bottomLayout = itemView.findViewById(R.id.bottom_layout);
        title = itemView.findViewById(R.id.tv_video_title);
    }

    @Override
    public void bind(AdBean data, int position, RecyclerView.Adapter adapter) {
        // Every bean bound here must carry a videoAdEntity with its mediaInfo set.
        title.setText(data.videoAdEntity.mediaInfo.getTitle());
        player.bindVideo(data.videoAdEntity, position, adapter.getItemCount());
    }
}
