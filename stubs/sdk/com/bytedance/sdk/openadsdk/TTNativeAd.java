/*
 * Stand-in for a native ad of the com.bytedance.sdk.openadsdk ad SDK, which no registry serves.
 * Its texts and images come from the request that loaded it; registering views makes them
 * clickable, and a click on a download ad starts a (never finishing) download.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {
    final String title;
    final int interactionType;
    final int imageMode;
    final List<TTImage> images;
    private TTAppDownloadListener downloadListener;

    TTNativeAd(String title, int interactionType, int imageMode, List<TTImage> images) {
        this.title = title;
        this.interactionType = interactionType;
        this.imageMode = imageMode;
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return title + "，点击了解详情";
    }

    public String getSource() {
        return "推广";
    }

    /** 2 small image, 3 large image, 4 three images, 5 video. */
    public int getImageMode() {
        return imageMode;
    }

    public List<TTImage> getImageList() {
        return images;
    }

    /** 4 download, 3 landing page. */
    public int getInteractionType() {
        return interactionType;
    }

    /**
     * The activity is ignored here, while the real ad keeps it for its download flow.
     */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (final View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (creativeViews == null || !creativeViews.contains(v)) {
                        listener.onAdClicked(v, TTNativeAd.this);
                        return;
                    }
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                    if (interactionType == 4 && downloadListener != null) {
                        downloadListener.onDownloadActive(1L << 20, 0, title + ".apk", title);
                    }
                }
            });
        }
        // A show is reported at once on registration, whether or not the container is on screen,
        // while the real SDK reports it when the ad is actually seen.
        listener.onAdShow(this);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
