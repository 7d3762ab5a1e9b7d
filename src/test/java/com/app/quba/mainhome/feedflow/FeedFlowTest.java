/*
 * Opens the news feed the way the app does, from a started home screen, and checks it against the
 * local server's Feed data. It covers the channel tabs, a re-tap that refetches, and each
 * channel's rows. It also covers ad rows at the configured interval, batched click and exposure
 * reports, FeedFlowFragment's category head, and the guest login icon. Views are measured and laid
 * out by hand at 1080×1920, because RecyclerView makes rows only on layout. Many waits lay out
 * again on each poll, so rows loaded meanwhile appear. News rows are TextViews whose text has the
 * title before the first newline.
 */
package com.app.quba.mainhome.feedflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.app.quba.mainhome.Home;
import com.app.quba.net.Backend;
import com.app.quba.server.Feed;
import com.app.quba.server.QubaServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The news feed, opened as the app opens it: NewsActivity's channel tabs and lists, the ad rows
 * among the articles, the click and exposure reports, the category head and the login icon.
 */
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
        // The tab strip is the first child of the tab container, and its children are the channel
        // tabs in server order.
        return (ViewGroup) ((ViewGroup) root.findViewById(R.id.feedtapcontainer)).getChildAt(0);
    }

    /** The titles of the news rows the list shows now. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // TextViews without a newline and rows that are not TextViews, such as ads, are
            // skipped.
            String row = list.getChildAt(i) instanceof TextView ? ((TextView) list.getChildAt(i)).getText().toString() : "";
            if (row.contains("\n")) {
                titles.add(row.substring(0, row.indexOf('\n')));
            }
        }
        return titles;
    }

    /** NewsActivity as the app opens it (NewsActivity.start from the screen in front), laid out. */
    private View openNews() throws Exception {
        Activity home = Home.start();
        Backend.settle();
        NewsActivity.start();
        // NewsActivity.start launches from the screen in front, so the home's shadow holds the
        // intent, and the activity is built with it.
        View root = Robolectric.buildActivity(NewsActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // Waits until there is one tab per server channel.
        Backend.await(() -> tabs(root).getChildCount() == server.feed.data.channels.size());
        layout(root);
        return root;
    }

    private String title(String articleId) {
        for (Feed.Article a : server.feed.data.articles) {
            if (a.id.equals(articleId)) {
                return a.title;
            }
        }
        return null;
    }

    /** The batches of a type ("1" exposures, "2" clicks) that the server received. */
    private List<JsonArray> batches(String type) {
        List<JsonArray> found = new ArrayList<>();
        // Iterates a snapshot of the reports received so far.
        for (JsonObject r : new ArrayList<>(server.feedReports)) {
            if (type.equals(r.get("type").getAsString())) {
                found.add(r.getAsJsonArray("items"));
            }
        }
        return found;
    }

    /** The list of the channel page the pager shows. */
    private static RecyclerView shownList(View root) {
        ViewPager pager = root.findViewById(R.id.feed_viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.feed_recycler);
    }

    private static void layout(View root) {
        // An exact 1080×1920 measure gives a phone-sized window, so the list lays out a screenful
        // of rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void newsActivityShowsTheServersChannelsAndReTapRefreshes() throws Exception {
        View root = openNews();
        for (int i = 0; i < server.feed.data.channels.size(); i++) {
            assertEquals(server.feed.data.channels.get(i), ((TextView) tabs(root).getChildAt(i)).getText().toString());
        }
        assertTrue(tabs(root).getChildAt(0).isSelected());
        // The first channel's first-page request must reach the server; tapping the already
        // selected tab must then send it a second time.
        Backend.await(() -> server.feed.requests.contains("推荐#1"));

        tabs(root).getChildAt(0).performClick();
        Backend.await(() -> Collections.frequency(server.feed.requests, "推荐#1") == 2);
        assertEquals(2, Collections.frequency(server.feed.requests, "推荐#1"));
    }

    @Test
    public void aChannelListsTheServersFeedItems() throws Exception {
        View root = openNews();
        tabs(root).getChildAt(1).performClick();
        List<String> expected = new ArrayList<>();
        for (Feed.Article a : server.feed.data.articles) {
            if (a.channel.equals("科技")) {
                expected.add(a.title);
            }
        }
        Backend.await(() -> {
            layout(root);
            return titles(shownList(root)).size() >= 5;
        });
        List<String> shown = titles(shownList(root));
        // The shown titles must be the channel's articles in server order, as many as fit on
        // screen.
        assertEquals(expected.subList(0, shown.size()), shown);
        assertTrue(tabs(root).getChildAt(1).isSelected());
    }

    @Test
    public void adRowsStandAtTheConfiguredIntervalAmongTheArticles() throws Exception {
        // Entry 111 holds the slot's name and interval; ads fill every (interval + 1)th row.
        int interval = (Integer) server.ads.positions.get(111)[1]; // feed_ad
        RecyclerView list = shownList(openNews());
        Backend.await(() -> {
            layout(list.getRootView());
            // Waits for two full cycles of rows, with the second ad in place. View types above 100
            // mark ad rows.
            return list.getAdapter().getItemCount() > 2 * (interval + 1) && list.getAdapter().getItemViewType(2 * interval + 1) > 100;
        });
        for (int i = 0; i <= 2 * interval + 1; i++) {
            // With interval 4, for example, rows 0 to 3 are news, 4 is an ad, 5 to 8 are news and
            // 9 is an ad.
            boolean ad = i % (interval + 1) == interval;
            assertEquals("row " + i, ad, list.getAdapter().getItemViewType(i) > 100);
        }
        View row = list.findViewHolderForAdapterPosition(interval).itemView;
        String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
        // The ad row's title carries slot 9111's prefix, and its action is one of the two labels.
        assertTrue(title, title.startsWith("广告9111-") && title.endsWith("，点击了解详情"));
        String action = ((TextView) row.findViewById(R.id.action)).getText().toString();
        assertTrue(action, action.equals("查看详情") || action.equals("立即下载"));
    }

    @Test
    public void sixTapsOnArticlesReachTheServerAsOneClickBatch() throws Exception {
        RecyclerView list = shownList(openNews());
        Backend.await(() -> {
            layout(list.getRootView());
            return titles(list).size() >= 7;
        });
        List<String> tapped = new ArrayList<>();
        // i walks the children and skips rows that are not TextViews. The test expects one click
        // batch of exactly six, in tap order, so the seventh tap must not have been sent yet.
        for (int i = 0; tapped.size() < 7; i++) {
            if (list.getChildAt(i) instanceof TextView) {
                list.getChildAt(i).performClick();
                tapped.add(((TextView) list.getChildAt(i)).getText().toString().split("\n")[0]);
                Thread.sleep(100);
            }
        }
        Backend.settle();
        List<JsonArray> clicks = batches("2");
        assertEquals(1, clicks.size());
        assertEquals(6, clicks.get(0).size());
        for (int i = 0; i < 6; i++) {
            assertEquals(tapped.get(i), title(clicks.get(0).get(i).getAsJsonObject().get("id").getAsString()));
        }
    }

    @Test
    public void aSlowScrollPastFiftyArticlesSendsEachExposureOnce() throws Exception {
        RecyclerView list = shownList(openNews());
        Backend.await(() -> {
            layout(list.getRootView());
            return titles(list).size() > 0;
        });
        do {
            Thread.sleep(600); // the rows in view have been seen long enough
            // Scrolls half a screen per step, so each row stays in view across at least one 600 ms
            // pause.
            list.scrollBy(0, list.getHeight() / 2);
            Backend.settle(); // the next page, when the footer asked for it
            layout(list.getRootView());
        } while (list.canScrollVertically(1));
        Thread.sleep(600);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1); // the last rows leave too
        Backend.settle();
        List<JsonArray> sent = batches("1");
        // All exposures arrive in one batch of 51 distinct ids. None repeats, even though rows
        // stay in view over several pauses.
        assertEquals(1, sent.size());
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < sent.get(0).size(); i++) {
            ids.add(sent.get(0).get(i).getAsJsonObject().get("id").getAsString());
        }
        assertEquals(51, sent.get(0).size());
        assertEquals(51, ids.size());
    }

    @Test
    public void categoryHeadTilesOpenNewsAndSendGuestsToLogin() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist before the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FeedFlowFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        Backend.await(() -> {
            layout(root);
            RecyclerView big = root.findViewById(R.id.rv_big_category);
            return big != null && big.getChildCount() == server.feed.data.bigCategories.size();
        });
        RecyclerView big = root.findViewById(R.id.rv_big_category);
        // The big tiles' second entry opens news for a guest, while the third sends the guest to
        // login.
        assertEquals("看资讯", ((TextView) big.getChildAt(1).findViewById(R.id.tv_category_title)).getText().toString());

        big.getChildAt(1).performClick();
        // Starts are read from the application's shadow, where the tiles' launches are recorded.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        big.getChildAt(2).performClick();
        next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppWXLoginActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView small = root.findViewById(R.id.rv_category);
        // Small tiles: index 0 opens news, index 4 carries a label and needs login, and index 3
        // opens the reader activity, named by class.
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
        // The activity is built with no login, so the login icon shows, and its click opens the
        // login guide dialog.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        View icon = news.findViewById(R.id.img_red_login);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_open) != null);
    }
}
