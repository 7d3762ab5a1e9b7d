/*
 * Binds a feed ad with one large picture. The constructor collects the views into an ImageHolder
 * and thickens the title's strokes. bind hands them to TtAdHelper.bindFeedView and loads the first
 * image with a default background.
 */
package com.app.quba.feed.feedholder.adholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import com.app.quba.R;
import com.app.quba.ad.TtAdHelper;
import com.app.quba.ad.model.AdBean;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.utils.ImageLoader;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

/**
 * @todo 大广告
 */

public class LargeAdTypeHolder extends BaseViewHolder<AdBean> {
    /**
     * Filled once in the constructor and reused for every ad bound to this holder.
     */
    private TtAdHelper.ImageHolder holder = new TtAdHelper.ImageHolder();
    public LargeAdTypeHolder(View itemView) {
        super(itemView);
        holder.title = itemView.findViewById(R.id.title);
        TextPaint tp = holder.title.getPaint();
        tp.setStrokeWidth(1f);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        holder.logo = itemView.findViewById(R.id.logo);
        holder.fromText = itemView.findViewById(R.id.from_text);
        holder.image = itemView.findViewById(R.id.image);
        holder.actionButton = itemView.findViewById(R.id.action);
    }

    @Override
    public void bind(AdBean adBean, int position, RecyclerView.Adapter adapter) {
        if (adBean == null)
            return;
        if (adBean.feedAd != null) {
            TTFeedAd ad = adBean.feedAd;
            // 绑定视图
            TtAdHelper.bindFeedView(itemView, holder, adBean);
            // Only the first image is used, and any further images in the list are ignored.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image1 = ad.getImageList().get(0);
                if (image1 != null && image1.isValid()) {
                    // This call also passes feed_default_bg as a resource to ImageLoader.load,
                    // unlike the three-image holder.
                    ImageLoader.load(holder.image, image1.getImageUrl(), R.drawable.feed_default_bg);
                }
            }
        }

    }


}
