/*
 * Stand-in for a feed ad of the com.bytedance.sdk.openadsdk ad SDK, which no registry serves.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(String title, int interactionType, int imageMode, List<TTImage> images) {
        super(title, interactionType, imageMode, images);
    }
}
