/*
 * Binds a feed ad with three pictures. The constructor gathers the item's views into one
 * ThreeImageHolder and thickens the title's strokes. bind passes the views and bean to
 * TtAdHelper.bindFeedView and then loads the ad's first three images into the three image slots.
 */
package com.app.quba.feed.feedholder.adholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.ad.TtAdHelper;
import com.app.quba.ad.model.AdBean;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.utils.ImageLoader;
import com.app.quba.view.ProportionImageView;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

/**
 * @todo 3图广告
 */

public class GroupAdTypeHolder extends BaseViewHolder<AdBean> {
    /**
     * Made once per holder and filled in the constructor, so every bind reuses the same view
     * references.
     */
    private TtAdHelper.ThreeImageHolder holder = new TtAdHelper.ThreeImageHolder();
    public GroupAdTypeHolder(View itemView) {
        super(itemView);
        holder.title = (TextView) itemView.findViewById(R.id.title);
        // A stroke width of 1 with FILL_AND_STROKE draws each glyph's outline as well as its fill,
        // so the title looks heavier without a bold font.
        TextPaint tp = holder.title.getPaint();
        tp.setStrokeWidth(1f);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        holder.logo = (ImageView) itemView.findViewById(R.id.logo);
        holder.fromText = (TextView) itemView.findViewById(R.id.from_text);
        holder.image = (ProportionImageView) itemView.findViewById(R.id.image);
        holder.image2 = (ProportionImageView) itemView.findViewById(R.id.image2);
        holder.image3 = (ProportionImageView) itemView.findViewById(R.id.image3);
        holder.actionButton = (TextView) itemView.findViewById(R.id.action);
    }

    @Override
    public void bind(AdBean adBean, int position, RecyclerView.Adapter adapter) {
        // A null bean, or a bean without a feedAd, leaves the views untouched.
        if (adBean == null)
            return;
        if (adBean.feedAd != null) {
            TTFeedAd ad = adBean.feedAd;
            // 绑定视图
            TtAdHelper.bindFeedView(itemView, holder, adBean);
            // An ad with fewer than three images gets no images loaded at all, even if one or two
            // are present.
            if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                TTImage image1 = ad.getImageList().get(0);
                TTImage image2 = ad.getImageList().get(1);
                TTImage image3 = ad.getImageList().get(2);
                // Each slot is checked on its own, so a null or invalid second image still lets
                // the first and third load.
                if (image1 != null && image1.isValid()) {
                    ImageLoader.load(holder.image, image1.getImageUrl());
                }
                if (image2 != null && image2.isValid()) {
                    ImageLoader.load(holder.image2, image2.getImageUrl());
                }
                if (image3 != null && image3.isValid()) {
                    ImageLoader.load(holder.image3, image3.getImageUrl());
                }
            }
        }

    }
}
