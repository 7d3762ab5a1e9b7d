/*
 * Shows the entry screen of the answer game. It titles the back button from an optional "desc"
 * extra, or from the answer_money string when that extra is missing or empty. It fills a banner
 * container with an express ad and wires the rules text to the rules dialog and the start area to
 * AnswerMoneyActivity.
 */
package com.app.quba.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.app.quba.R;
import com.app.quba.ad.AdLoader;
import com.app.quba.ad.TtAdHelper;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.utils.DialogHelper;
import com.app.quba.view.TitleBar;

public class AnswerHomeActivity extends QubaBaseActivity {

    private TitleBar titleBar;
    private String desc;
    private FrameLayout adBanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_answer_home);
        // readIntent must run before initTitleBar, because the title text is chosen from desc;
        // setContentView must come first so the findViewById calls below can find their views.
        readIntent();
        initTitleBar();
        initStatusBar(false);
        loadAd();
        bindClicks();
    }

    private void bindClicks() {
        findViewById(R.id.tv_play_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showAnswerRuleDialog();
            }
        });

        findViewById(R.id.layout_start_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerMoneyActivity.start(AnswerHomeActivity.this);
            }
        });
    }

    private void loadAd() {
        adBanner = findViewById(R.id.answer_ad_banner);
        // onRenderSuccess clears the container before adding, so a later load replaces the banner
        // instead of stacking a second one.
        TtAdHelper.loadBannerExpressAd(112, 1080, 100, new AdLoader.AdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onRenderSuccess(View adView) {
                // findViewById returns null when the layout has no answer_ad_banner view, so the
                // guard skips adding the ad in that case.
                if (adBanner != null) {
                    adBanner.removeAllViews();
                    adBanner.addView(adView);
                }
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdFinished(boolean skipReward) {

            }
        });
    }


    private void readIntent() {
        if (getIntent() != null) {
            desc = getIntent().getStringExtra("desc");
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setBackVisible(true);
        // A null extra and an empty string both fall back to the string resource.
        if (TextUtils.isEmpty(desc)) {
            titleBar.setBackDesc(getResources().getString(R.string.answer_money));
        } else {
            titleBar.setBackDesc(desc);
        }

    }

    @Override
    protected String getPageName() {
        return null;
    }
}
