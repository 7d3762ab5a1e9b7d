/*
 * Stand-in for the entry point of the com.bytedance.sdk.openadsdk ad SDK, which no registry
 * serves. init keeps the config; loads made before it fail with error 40000.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        if (adConfig == null || adConfig.appId == null || adConfig.appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
