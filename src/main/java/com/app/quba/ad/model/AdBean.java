/*
 * One feed row backed by an SDK ad or a short video. The view type chooses the layout, and the
 * other fields carry the ad objects and the exposure state for that row.
 */
package com.app.quba.ad.model;

import com.app.quba.feed.FeedItem;
import com.app.quba.mainhome.smallvideo.entity.VideoAdEntity;
import com.app.quba.utils.EventTracker;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表中的一条广告(或视频)数据，view_type 决定它的行布局。
 */
public class AdBean {
    public int view_type;
    public int adSlotId;
    public TTFeedAd feedAd;
    public TTNativeExpressAd expressAd;
    public String uuid;
    public String unitId;
    public boolean isShow;
    public boolean isExplosured;
    public long explosureTime;
    public FeedItem feedItem;
    /** 小视频流里的一条视频。 */
    public VideoAdEntity videoAdEntity;

    public AdBean(int viewType) {
        this.view_type = viewType;
    }

    /** 一条视频离开屏幕：曝光时长与播放时长（毫秒）记入统计。 */
    public static void onExposureEnd(AdBean bean, long exposureMs, long playMs) {
        // The id is the video's id when the row holds a video entity, and unitId otherwise. Both
        // durations are sent as decimal strings; for example, 3000 ms becomes "3000".
        Map<String, String> params = new HashMap<>();
        params.put("id", bean.videoAdEntity != null ? bean.videoAdEntity.mediaInfo.getVideo_id() : bean.unitId);
        params.put("exposure", String.valueOf(exposureMs));
        params.put("play", String.valueOf(playMs));
        EventTracker.onEventWithParams("video_exposure", params);
    }
}
