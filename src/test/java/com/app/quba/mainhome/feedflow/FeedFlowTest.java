package com.app.quba.mainhome.feedflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.net.Backend;
import com.app.quba.server.Feed;
import com.app.quba.server.QubaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The news feed: NewsActivity's channel tabs and lists, the category head and the login icon. */
@RunWith(RobolectricTestRunner.class)
public class FeedFlowTest {

    private QubaServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ViewGroup tabs(View root) {
        return (ViewGroup) ((ViewGroup) root.findViewById(R.id.feedtapcontainer)).getChildAt(0);
    }

    /** The titles of the news rows the list shows now. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = ((TextView) list.getChildAt(i)).getText().toString();
            if (row.contains("\n")) {
                titles.add(row.substring(0, row.indexOf('\n')));
            }
        }
        return titles;
    }

    /** The list of the channel page the pager shows. */
    private static RecyclerView shownList(View root) {
        ViewPager pager = root.findViewById(R.id.feed_viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.feed_recycler);
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void newsActivityShowsTheServersChannelsAndReTapRefreshes() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        View root = news.getWindow().getDecorView();
        Backend.await(() -> tabs(root).getChildCount() == server.feed.data.channels.size());
        for (int i = 0; i < server.feed.data.channels.size(); i++) {
            assertEquals(server.feed.data.channels.get(i), ((TextView) tabs(root).getChildAt(i)).getText().toString());
        }
        assertTrue(tabs(root).getChildAt(0).isSelected());
        Backend.await(() -> server.feed.requests.contains("推荐#1"));

        tabs(root).getChildAt(0).performClick();
        Backend.await(() -> Collections.frequency(server.feed.requests, "推荐#1") == 2);
        assertEquals(2, Collections.frequency(server.feed.requests, "推荐#1"));
    }

    @Test
    public void aChannelListsTheServersFeedItems() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        View root = news.getWindow().getDecorView();
        Backend.await(() -> tabs(root).getChildCount() > 1);
        tabs(root).getChildAt(1).performClick();
        List<String> expected = new ArrayList<>();
        for (Feed.Article a : server.feed.data.articles) {
            if (a.channel.equals("科技")) {
                expected.add(a.title);
            }
        }
        Backend.await(() -> {
            layout(root);
            return titles(shownList(root)).size() == expected.size();
        });
        assertEquals(expected, titles(shownList(root)));
        assertTrue(tabs(root).getChildAt(1).isSelected());
    }

    @Test
    public void categoryHeadTilesOpenNewsAndSendGuestsToLogin() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FeedFlowFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        Backend.await(() -> {
            layout(root);
            RecyclerView big = root.findViewById(R.id.rv_big_category);
            return big != null && big.getChildCount() == server.feed.data.bigCategories.size();
        });
        RecyclerView big = root.findViewById(R.id.rv_big_category);
        assertEquals("看资讯", ((TextView) big.getChildAt(1).findViewById(R.id.tv_category_title)).getText().toString());

        big.getChildAt(1).performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        big.getChildAt(2).performClick();
        next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppWXLoginActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView small = root.findViewById(R.id.rv_category);
        assertEquals("转盘", ((TextView) small.getChildAt(4).findViewById(R.id.tv_category_title)).getText().toString());
        assertEquals("新", ((TextView) small.getChildAt(4).findViewById(R.id.tv_label)).getText().toString());
        small.getChildAt(0).performClick();
        next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        small.getChildAt(4).performClick();
        next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppWXLoginActivity.class.getName(), next.getComponent().getClassName());
        small.getChildAt(3).performClick();
        next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.iBookStar.views.ReaderActivity", next.getComponent().getClassName());
    }

    @Test
    public void loggedOutLoginIconOpensTheLoginGuide() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        View icon = news.findViewById(R.id.img_red_login);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_open) != null);
    }
}
