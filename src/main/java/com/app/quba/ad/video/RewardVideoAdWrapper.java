/*
 * Wraps a loaded reward video ad. show hands the SDK's events on to a RewardVideoListener.
 */
package com.app.quba.ad.video;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 已加载的激励视频广告，show 时把 SDK 的回调转给 RewardVideoListener。
 */
public class RewardVideoAdWrapper {
    private final TTRewardVideoAd ad;

    public RewardVideoAdWrapper(TTRewardVideoAd ad) {
        this.ad = ad;
    }

    public void show(Activity activity, final RewardVideoListener listener) {
        // The listener is attached before showRewardVideoAd, so events from the start of playback
        // reach it. The reward amount and name are dropped; only the verify flag is passed on.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                listener.onReward(rewardVerify);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }
        });
        ad.showRewardVideoAd(activity);
    }
}
