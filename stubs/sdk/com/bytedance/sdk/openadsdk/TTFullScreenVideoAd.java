/*
 * Stand-in for a full-screen video of the com.bytedance.sdk.openadsdk ad SDK, which no registry
 * serves. The app only loads and keeps it.
 */
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {
    final String codeId;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }
}
