/*
 * Records an ad the user clicked to download, together with its slot, impression uuid and code id.
 * The public constructors only accept the two SDK ad types, and both are stored in one Object
 * field.
 */
package com.app.quba.ad;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 一次被点击下载的广告：广告位、广告对象、展示 uuid 和代码位。
 */
public class DownloadAd {
    private final int adSlotId;
    private final Object ad;
    private final String uuid;
    private final String codeId;

    public DownloadAd(int adSlotId, TTSplashAd ad, String uuid, String codeId) {
        this(adSlotId, (Object) ad, uuid, codeId);
    }

    public DownloadAd(int adSlotId, TTNativeAd ad, String uuid, String codeId) {
        this(adSlotId, (Object) ad, uuid, codeId);
    }

    /**
     * Both public constructors funnel into this one, so a DownloadAd only ever holds a splash or a
     * native ad.
     */
    private DownloadAd(int adSlotId, Object ad, String uuid, String codeId) {
        this.adSlotId = adSlotId;
        this.ad = ad;
        this.uuid = uuid;
        this.codeId = codeId;
    }

    /**
     * The impression uuid is what identifies this download.
     */
    public String getKey() {
        return uuid;
    }
}
