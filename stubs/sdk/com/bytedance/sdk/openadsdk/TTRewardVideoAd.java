/*
 * Stand-in for a reward video of the com.bytedance.sdk.openadsdk ad SDK, which no registry serves.
 * There is no video: showing it reports, in order, show, reward verified, complete and close.
 * The user's part, as WeChat's is a test's: skipNext makes the next video shown a skipped one,
 * reporting only show and close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;
    public static boolean skipNext;

    TTRewardVideoAd(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                boolean skipped = skipNext;
                skipNext = false;
                listener.onAdShow();
                if (!skipped) {
                    listener.onRewardVerify(true, rewardAmount, rewardName);
                    listener.onVideoComplete();
                }
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onVideoComplete();

        void onAdClose();
    }
}
