/*
 * A getInstance singleton with no state of its own: each load resolves the request's slot id
 * through TtAdHelper, then passes the filled request, or null, with the caller's listener to
 * TtAdHelper's loader.
 */
package com.app.quba.ad;

import com.app.quba.ad.model.AdRequest;

/**
 * 按请求加载插屏/Banner 广告：用广告位 id 找到代码位，没有配置的广告位直接失败。
 */
public class AdProvider {

    private static AdProvider instance;

    public static synchronized AdProvider getInstance() {
        if (instance == null) {
            instance = new AdProvider();
        }
        return instance;
    }

    /** Fills the request's code id from its slot; null when the slot has none. */
    private static AdRequest withCodeId(AdRequest request) {
        // A null request yields an empty id, so it takes the same null path as an unconfigured
        // slot instead of throwing.
        String codeId = request == null ? "" : TtAdHelper.getCodeId((int) request.getSlotId());
        if (codeId.isEmpty()) {
            return null;
        }
        request.setCodeId(codeId);
        return request;
    }

    public void loadAd(AdRequest request, AdLoader.AdRenderListener listener) {
        TtAdHelper.loadInteractionAd(withCodeId(request), listener);
    }

    public void loadBannerAd(AdRequest request, AdLoader.AdBannerListener listener) {
        TtAdHelper.loadBannerAd(withCodeId(request), listener);
    }
}
