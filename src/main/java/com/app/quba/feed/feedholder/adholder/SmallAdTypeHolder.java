/*
 * Binds a feed ad with one small picture. It follows the same steps as the large-image holder, but
 * puts its views in a SingleImageHolder. The constructor thickens the title's strokes, and bind
 * calls TtAdHelper.bindFeedView and then loads the first valid image with a default background.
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
 * @todo 小图广告
 */

public class SmallAdTypeHolder extends BaseViewHolder<AdBean> {
    /**
     * One holder object per view holder, filled once with the item's views and reused across
     * binds.
     */
    private TtAdHelper.SingleImageHolder holder = new TtAdHelper.SingleImageHolder();

    public SmallAdTypeHolder(View itemView) {
        super(itemView);
        holder.title = (TextView) itemView.findViewById(R.id.title);
        TextPaint tp = holder.title.getPaint();
        tp.setStrokeWidth(1f);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        holder.logo = (ImageView) itemView.findViewById(R.id.logo);
        holder.fromText = (TextView) itemView.findViewById(R.id.from_text);
        holder.image = (ProportionImageView) itemView.findViewById(R.id.image);
        holder.actionButton = (TextView) itemView.findViewById(R.id.action);
    }

    @Override
    public void bind(AdBean adBean, int position, RecyclerView.Adapter adapter) {
        // A null bean or a missing feedAd skips both the view binding and the image load.
        if (adBean == null)
            return;
        if (adBean.feedAd != null) {
            TTFeedAd ad = adBean.feedAd;
            // 绑定视图
            TtAdHelper.bindFeedView(itemView, holder, adBean);
            // An empty or null image list leaves the image view as it was, and only index 0 is
            // read.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image1 = ad.getImageList().get(0);
                if (image1 != null && image1.isValid()) {
                    // The image is loaded only when the SDK reports it valid, with feed_default_bg
                    // also passed to ImageLoader.load.
                    ImageLoader.load(holder.image, image1.getImageUrl(), R.drawable.feed_default_bg);
                }
            }
        }

    }


}
