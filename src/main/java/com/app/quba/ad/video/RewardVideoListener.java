/*
 * The events a reward video passes to its caller, from show to close. The nested callback reports
 * whether the load succeeded.
 */
package com.app.quba.ad.video;

/**
 * 激励视频播放过程的回调；RewardVideoCallback 是加载结果的回调。
 */
public interface RewardVideoListener {
    void onAdShow();

    /** verified: the video was watched far enough to earn the reward. */
    void onReward(boolean verified);

    void onAdClose();

    interface RewardVideoCallback {
        void onError(int code, String msg);

        void onAdLoaded(RewardVideoAdWrapper wrapper);
    }
}
