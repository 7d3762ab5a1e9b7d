/*
 * Shows a full-height express ad and, as a separate step, a countdown overlay that runs at most
 * once per configured interval. bind only puts the ad's view in the layout, while showDrawAd
 * checks login, the exposure state, the switch and the interval before starting a timer. The timer
 * and tick count are static, so every instance shares one countdown and stopTimer resets it for
 * all. When the count ends, the finish time is saved to preferences, the overlay is hidden and a
 * "reward" event is sent through UserSession.
 */
package com.app.quba.feed.feedholder.adholder;

import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.ad.model.AdBean;
import com.app.quba.base.AppConfig;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.base.QubaApplication;
import com.app.quba.utils.Logger;
import com.app.quba.utils.UserSession;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import net.imoran.tv.common.lib.utils.PreferenceUtils;

public class DrawAdTypeHolder extends BaseViewHolder<AdBean> {
    public FrameLayout videoLayout;
    public LinearLayout drawAdLayout;
    public TextView countTimeText;
    public TextView hintText;

    /**
     * Static, so starting a countdown from any holder replaces the one started by another holder.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Counts ticks of the current countdown. It is reset only inside stopTimer.
     */
    private static int elapsedSeconds;//自增秒数
    //上次倒计时结束时的毫秒时间戳
    private long lastShowTime;

    /**
     * The guards run in order. Not logged in, an exposed ad whose overlay is already gone, or a
     * switch of 0 each return before the overlay is touched. Later paths hide the overlay and only
     * show it again if a countdown starts.
     */
    public void showDrawAd(AdBean adBean) {
        Logger.debug("DrawAdTypeHolder", "adVideoLayoutTimer");
        if (!UserSession.isLoggedIn()) {
            return;
        }
        // Returning here keeps an exposed ad from starting another countdown once its overlay has
        // been hidden.
        if(adBean.isExplosured && drawAdLayout.getVisibility() == View.GONE){
            return;
        }
        if(AppConfig.drawAdSwitch == 0){
            return;
        }
        // The overlay is hidden before the interval checks, so it stays hidden when the interval
        // is 0 or has not yet passed.
        drawAdLayout.setVisibility(View.GONE);
        if (AppConfig.drawAdInterval == 0) {
            Logger.debug("RewardVideo", "interval is empty");
            return;
        }
        // The last finish time is stored as a string of milliseconds under the same key that
        // onFinish writes. The default "0" means the first check always passes, and a non-numeric
        // value would make parseLong throw.
        String lasttime = (String) PreferenceUtils.get(QubaApplication.getContext(), "draw_video_ad", "0");
        Logger.debug("DrawAdTypeHolder", "lasttime=" + lasttime);

        long last = 0L;
        if (!TextUtils.isEmpty(lasttime)) {
            last = Long.parseLong(lasttime);
        }
        Logger.debug("DrawAdTypeHolder", "last" + last);
        // With an interval of 5 minutes the next check needs 5 × 60 × 1000 = 300000 ms since the
        // saved time.
        Logger.debug("DrawAdTypeHolder", "draw_ad_internal" + AppConfig.drawAdInterval);
        //距上次结束已超过配置的间隔（分钟）才开始倒计时
        if ((System.currentTimeMillis() - last) >= AppConfig.drawAdInterval * 60 * 1000) {
            /** 倒计时通常都需要用到CountDownTimer这个类，最主要是onTick和onFinish两个方法需要重写。
             * 第一个参数是总的时间，第二个参数是每隔多少时间才调用onTick()方法。
             * */
            final int countSeconds = AppConfig.drawAdCountdown;
            // An earlier countdown still running is stopped first, so one timer counts and the
            // label starts at the full count.
            stopTimer();
            // Because stopTimer has just reset elapsedSeconds, a countdown of 15 shows "15" here.
            countTimeText.setText("" + (countSeconds - elapsedSeconds));
            hintText.setText("看完视频即可获取海量金币");
            drawAdLayout.setVisibility(View.VISIBLE);
            // For a count of 15 this runs for 15000 ms and calls onTick about once per second, and
            // each tick lowers the label by one.
            countDownTimer = new CountDownTimer(countSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    elapsedSeconds += 1; //注意：由于onTick()方法是基于总时长走完1s后回调一次，因此此处自增1s
                    //设置标签内容为剩余秒数
                    countTimeText.setText("" + (countSeconds - elapsedSeconds));
                    // If the ticks ever pass the count, onFinish is called from here, and its
                    // stopTimer cancels the timer.
                    if(elapsedSeconds > countSeconds){
                        onFinish();
                    }
                }

                @Override
                public void onFinish() {
                    // Saving the finish time starts the next interval from this moment, not from
                    // when the countdown began.
                    lastShowTime = System.currentTimeMillis();
                    PreferenceUtils.put(
                            QubaApplication.getContext(),
                            "draw_video_ad",
                            "" + lastShowTime);
                    drawAdLayout.setVisibility(View.GONE);
                    // The reference is still set at this point, so stopTimer cancels it, clears it
                    // and resets elapsedSeconds to 0.
                    stopTimer();
                    UserSession.getInstance().notifyEvent("reward", null);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Does nothing when no timer is stored. elapsedSeconds is reset only when one is.
     */
    public static void stopTimer() {
        Logger.debug("DrawAdTypeHolder", "stopTimer");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            elapsedSeconds = 0;
        }
    }

    /**
     * Finds the four views once, so bind and showDrawAd do not search for them again.
     */
    public DrawAdTypeHolder(View itemView) {
        super(itemView);
        videoLayout = itemView.findViewById(R.id.video_layout);
        drawAdLayout = itemView.findViewById(R.id.layout_draw_ad);
        countTimeText = itemView.findViewById(R.id.tv_ad_count_time);
        hintText = itemView.findViewById(R.id.tv_timer_hint);
    }



    @Override
    public void bind(AdBean adBean, int position, RecyclerView.Adapter adapter) {
        try {
            Logger.debug("DrawAdTypeHolder", "handleVideoHolder position:" + position);
            // Makes the item fill the RecyclerView's height, so each draw ad takes one full
            // screen.
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            TTNativeExpressAd feed = adBean.expressAd;
            // With no express ad the layout is left as it was, including any ad view from an
            // earlier bind.
            if (feed == null) {
                return;
            }
            videoLayout.setVisibility(View.VISIBLE);
            // A recycled holder may still hold a previous ad's view, so the layout is cleared
            // before the current one is added.
            videoLayout.removeAllViews();
            videoLayout.addView(feed.getExpressAdView());
        } catch (Exception e) {
            Logger.error("DrawAdTypeHolder", "SmallVideoListHolder error:" + e.getMessage());
        }
    }

}
