/*
 * Wraps a loaded full-screen video ad. It records the moment of construction as the load time,
 * which toString reports.
 */
package com.app.quba.ad.video;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 已加载的全屏视频广告。
 */
public class FullScreenVideoAdWrapper {
    private final TTFullScreenVideoAd ad;
    private final long loadTime = System.currentTimeMillis();

    public FullScreenVideoAdWrapper(TTFullScreenVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public String toString() {
        return "FullScreenVideoAdWrapper{platform=tt, loadTime=" + loadTime + "}";
    }
}
