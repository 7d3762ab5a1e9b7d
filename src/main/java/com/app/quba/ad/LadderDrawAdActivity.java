/*
 * The same draw-video screen, started under its own class so that the adType extra carries the
 * reward type.
 */
package com.app.quba.ad;

/**
 * 阶梯奖励(时段奖励)的看视频页，与 DrawAdActivity 相同，另带奖励类型 adType。
 */
public class LadderDrawAdActivity extends DrawAdActivity {

    public static void start(int adId, String tip, String title, String rewardMsg, int mode, String adType) {
        start(LadderDrawAdActivity.class, adId, tip, title, rewardMsg, mode, adType);
    }
}
