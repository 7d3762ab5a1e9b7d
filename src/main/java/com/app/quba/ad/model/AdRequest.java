/*
 * The parameters of one ad load. The builder sets only the slot and the size. The code id is
 * filled in afterwards by AdLoader or AdProvider from the configured slot, and the count and
 * orientation keep their defaults of 1.
 */
package com.app.quba.ad.model;

/**
 * 一次广告请求：广告位id、代码位、模板尺寸(dp)、数量和方向。
 */
public class AdRequest {
    private long slotId;
    private String codeId;
    private int expressWidth;
    private int expressHeight;
    private int adCount = 1;
    private int orientation = 1;
    private int source;

    public long getSlotId() {
        return slotId;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public int getExpressWidth() {
        return expressWidth;
    }

    public int getExpressHeight() {
        return expressHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    /** ActivityInfo SCREEN_ORIENTATION_*: 0 landscape, 1 portrait. */
    public int getOrientation() {
        return orientation;
    }

    /** The platform that served the request, 1 = tt. */
    public void setSource(int source) {
        this.source = source;
    }

    public static class AdRequestBuilder {
        /**
         * build returns this same instance every time, so calling a setter after build still
         * changes the request that build returned.
         */
        private final AdRequest request = new AdRequest();

        public AdRequestBuilder setAdId(long adId) {
            request.slotId = adId;
            return this;
        }

        public AdRequestBuilder setSize(int width, int height) {
            request.expressWidth = width;
            request.expressHeight = height;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
