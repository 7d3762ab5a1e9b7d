/*
 * Stand-in for the ad manager of the com.bytedance.sdk.openadsdk ad SDK, which no registry serves.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
