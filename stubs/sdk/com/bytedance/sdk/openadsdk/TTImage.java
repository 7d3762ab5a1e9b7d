/*
 * Stand-in for an ad image of the com.bytedance.sdk.openadsdk ad SDK, which no registry serves.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String url;
    private final int width;
    private final int height;

    public TTImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public boolean isValid() {
        return url != null && !url.isEmpty() && width > 0 && height > 0;
    }

    public String getImageUrl() {
        return url;
    }
}
