/*
 * Reports whether a full-screen video ad loaded: either an error code and message, or the loaded
 * wrapper.
 */
package com.app.quba.ad.video.fullscreen;

import com.app.quba.ad.video.FullScreenVideoAdWrapper;

public interface FullScreenVideoCallback {
    void onError(int code, String msg);

    void onAdLoaded(FullScreenVideoAdWrapper wrapper);
}
