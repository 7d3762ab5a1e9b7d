package com.app.quba.ad.model;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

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

    public AdBean(int viewType) {
        this.view_type = viewType;
    }
}
