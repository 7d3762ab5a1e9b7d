/*
 * Chains ad platforms so that a failure on one starts the next.
 */
package com.app.quba.ad.fallback;

/**
 * 多广告源瀑布流：一个平台失败后由它去请求下一个平台。
 */
public interface AdFallback {
    boolean isFinished();

    void loadNext(String failedPlatform);
}
