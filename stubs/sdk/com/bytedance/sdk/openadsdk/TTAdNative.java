/*
 * Stand-in for the ad loader of the com.bytedance.sdk.openadsdk ad SDK, which no registry serves.
 * No network: each load answers on the main thread with ads built from its request (code id,
 * count, sizes), numbered in load order. Ad n of a batch is a download ad when n is odd; feed
 * ads take image modes 2, 3, 4, 5 in turn. An uninitialised SDK or an empty code id is an error.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static int serial;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Posts the answer; returns false (after posting the error) when the request can't be served. */
    private boolean check(AdSlot slot, final ErrorListener listener) {
        final String error = TTAdSdk.config == null ? "sdk not initialised"
                : slot == null || slot.codeId == null || slot.codeId.isEmpty() ? "code id is empty" : null;
        if (error != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(TTAdSdk.config == null ? 40000 : 40006, error);
                }
            });
        }
        return error == null;
    }

    private static String label(AdSlot slot) {
        return slot.codeId + "-" + (++serial);
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        if (!check(slot, listener)) return;
        final List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(slot.adCount, 1); i++) {
            int mode = 2 + i % 4;
            List<TTImage> images = new ArrayList<>();
            for (int k = 0; k < (mode == 4 ? 3 : 1); k++) {
                // Each image has an empty URL, so isValid is false for every one, unlike the
                // loaded images of the real SDK.
                images.add(new TTImage("", slot.imageWidth, slot.imageHeight));
            }
            ads.add(new TTFeedAd("广告" + label(slot), i % 2 == 1 ? 4 : 3, mode, images));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoad(ads);
            }
        });
    }

    /**
     * The timeout is ignored and onTimeout is never called, while the real loader calls it when no
     * ad comes in time.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        if (!check(slot, listener)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context, label(slot)));
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        if (!check(slot, listener)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.rewardName, slot.rewardAmount));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        if (!check(slot, listener)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.codeId));
                listener.onFullScreenVideoCached();
            }
        });
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        if (!check(slot, listener)) return;
        final List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(slot.adCount, 1); i++) {
            ads.add(new TTNativeExpressAd(context, label(slot), slot.expressWidth, slot.expressHeight, i % 2 == 1 ? 4 : 3));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
