/*
 * Hosts the multi-channel news feed: start() opens this screen from whichever activity is current,
 * and onCreate inflates the layout and adds ToutiaoFlowFragment into news_container.
 */
package com.app.quba.mainhome.feedflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.quba.R;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.utils.AppContext;

/** 资讯页：承载多频道资讯流 ToutiaoFlowFragment。 */
public class NewsActivity extends QubaBaseActivity {

    public static void start() {
        // The current activity serves as the launching context, so callers need no Context of
        // their own.
        Activity activity = AppContext.getInstance().getCurrentActivity();
        activity.startActivity(new Intent(activity, NewsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second feed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.news_container, new ToutiaoFlowFragment()).commit();
        }
    }

    @Override
    protected String getPageName() {
        return "p_news";
    }
}
