/*
 * Full-screen page that loads a single draw video ad for the slot in its extras. It shows the ad
 * through a DrawAdTypeHolder, and toasts the reward message when the video completes. The static
 * start helper takes the target class, so a subclass can reuse the same screen and extras.
 */
package com.app.quba.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.ad.model.AdBean;
import com.app.quba.base.QubaApplication;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.feed.feedholder.adholder.DrawAdTypeHolder;
import com.app.quba.utils.AppContext;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 看视频得奖励：全屏播放一条 Draw 视频广告，倒计时横幅和奖励由 DrawAdTypeHolder 负责，视频看完提示奖励。
 */
public class DrawAdActivity extends QubaBaseActivity {

    private DrawAdTypeHolder holder;

    public static void start(int adId, String tip, String title, String rewardMsg, int mode) {
        start(DrawAdActivity.class, adId, tip, title, rewardMsg, mode, null);
    }

    /**
     * Starts from the current activity when there is one. Otherwise it starts from the
     * application, with NEW_TASK, which Android requires for non-Activity contexts. Plain starts
     * pass a null adType. The mode and adType extras are not read in this class.
     */
    static void start(Class<?> cls, int adId, String tip, String title, String rewardMsg, int mode, String adType) {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        Context context = activity != null ? activity : QubaApplication.getInstance();
        Intent intent = new Intent(context, cls).putExtra("adId", adId).putExtra("tip", tip)
                .putExtra("title", title).putExtra("rewardMsg", rewardMsg).putExtra("mode", mode)
                .putExtra("adType", adType);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_ad);
        initStatusBar(true);
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_draw_title)).setText(intent.getStringExtra("tip") + "，" + intent.getStringExtra("title"));
        holder = new DrawAdTypeHolder(findViewById(R.id.draw_ad_row));
        // Asks for exactly one ad.
        AdLoader.loadDrawFeedAd(intent.getIntExtra("adId", 0), 1, new AdLoader.AdCallback() {
            @Override
            public void onRenderSuccess(TTNativeExpressAd ad, View view, float width, float height) {
                // The render can arrive after the user has left; binding to a finishing activity's
                // views is skipped.
                if (isFinishing()) {
                    return;
                }
                AdBean bean = new AdBean(105);
                bean.expressAd = ad;
                // bind runs before showDrawAd, so the holder has its data before the ad is shown.
                holder.bind(bean, 0, null);
                holder.showDrawAd(bean);
            }

            @Override
            public void onVideoComplete() {
                // The application context is used so the toast can outlive this activity.
                Toast.makeText(QubaApplication.getInstance(), intent.getStringExtra("rewardMsg"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The holder's timer is static, so it is stopped here, or it would keep running after the
        // page is gone.
        DrawAdTypeHolder.stopTimer();
        super.onDestroy();
    }
}
