/*
 * Exercises the app's ad layer against a local backend under Robolectric. Each test starts the
 * server and lets the app fetch its ad config, then checks slot lookup, feed ad rows, reward
 * videos, banners, the draw ad screen and what happens with unknown or disabled slots. Callbacks
 * record what they see in the got list, and the main looper is idled so posted answers arrive
 * before the assertions. UserSession.userInfo is set for the draw ad tests and cleared at their
 * end.
 */
package com.app.quba.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.ad.model.AdBean;
import com.app.quba.ad.model.AdRequest;
import com.app.quba.feed.feedholder.adholder.GroupAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.LargeAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.SmallAdTypeHolder;
import com.app.quba.net.Backend;
import com.app.quba.server.QubaServer;
import com.app.quba.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private QubaServer server;
    /**
     * JUnit builds a new instance for each test, so the list starts empty each time. Several
     * assertions compare the order of its entries.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        RuntimeEnvironment.getApplication(); // the app starts: its own fetch of the ad config
        Backend.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void slotsComeFromTheServersConfig() {
        // Slot numbers and names resolve through the config the app fetched at start. A slot
        // missing from it gives an empty code id, not null.
        assertEquals("9112", TtAdHelper.getCodeId(112));
        assertEquals("", TtAdHelper.getCodeId(999));
        assertEquals(104, AdLoader.getAdId("signed_ad_video"));
        assertEquals(4, AdLoader.getAdInterval(118));
    }

    @Test
    public void feedAdsBecomeRowsByImageMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first request finds no queued feed ad, so it returns null and loads. The callback
        // receives the first ad once the looper runs, and the next two calls return the rest
        // straight away.
        assertNull(TtAdHelper.getFeedAd(111, bean -> got.add(bean))); // empty queue: loads, answers later
        ShadowLooper.idleMainLooper();
        AdBean small = (AdBean) got.get(0);
        AdBean large = TtAdHelper.getFeedAd(111, null);
        AdBean group = TtAdHelper.getFeedAd(111, null);
        // Three ads taken in a row carry view types 101, 102 and 103, and each is bound below to
        // the holder of its row kind.
        assertEquals(101, small.view_type);
        assertEquals(102, large.view_type);
        assertEquals(103, group.view_type);
        assertEquals("9111", small.unitId);

        View row = LayoutInflater.from(activity).inflate(R.layout.feed_ad_small_pic, null);
        new SmallAdTypeHolder(row).bind(small, 0, null);
        String title = small.feedAd.getTitle();
        // The expected texts are built from the ad's own title, not fixed in the test.
        assertEquals(title + "，点击了解详情", text(row, R.id.title));
        assertEquals("(广告)" + title, text(row, R.id.from_text));
        assertEquals("查看详情", text(row, R.id.action));

        row = LayoutInflater.from(activity).inflate(R.layout.feed_ad_large_pic, null);
        new LargeAdTypeHolder(row).bind(large, 1, null);
        assertEquals("立即下载", text(row, R.id.action)); // the second ad of a batch is a download ad
        // Two clicks on the download row: the first starts the download, and the second, made
        // while it runs, only reports that it is in progress.
        row.performClick();
        assertEquals("开始下载，点击下载区域暂停", ShadowToast.getTextOfLatestToast());
        row.performClick();
        assertEquals("正在下载，请稍候", ShadowToast.getTextOfLatestToast());
        row = LayoutInflater.from(activity).inflate(R.layout.feed_ad_group_pic, null);
        new GroupAdTypeHolder(row).bind(group, 2, null);
        assertEquals(group.feedAd.getTitle() + "，点击了解详情", text(row, R.id.title));
    }

    @Test
    public void rewardVideoPlaysAndRewardsTheCaller() {
        // The listener is loaded for slot 2071 before the game_activity_ad slot is shown. The
        // expected order is show, reward, close, then the result callback with the slot name, and
        // last the continue callback.
        AdLoader.loadRewardVideo(new AdLoader.AdRewardListener() {
            @Override
            public void onError(String msg) {
                got.add("error");
            }

            @Override
            public void onReward(boolean isReward) {
                got.add("reward " + isReward);
            }

            @Override
            public void onVideoShow() {
                got.add("show");
            }

            @Override
            public void onVideoClose() {
                got.add("close");
            }
        }, 2071);
        AdLoader.showRewardVideoWithListener(AdLoader.getAdId("game_activity_ad"), "game_activity_ad",
                o -> got.add("result " + o), () -> got.add("continue"));
        ShadowLooper.idleMainLooper();
        assertEquals("[show, reward true, close, result game_activity_ad, continue]", got.toString());
    }

    @Test
    public void bannersReachTheirListeners() {
        // Two banners are requested, one through TtAdHelper and one through AdProvider. Both
        // answer once the looper runs, in the order they were asked for.
        TtAdHelper.loadBannerExpressAd(112, 1080, 100, new AdLoader.AdListener() {
            @Override
            public void onRenderSuccess(View adView) {
                got.add(adView);
            }
        });
        AdProvider.getInstance().loadBannerAd(new AdRequest.AdRequestBuilder().setAdId(220L).setSize(600, 0).build(),
                new AdLoader.AdBannerListener() {
                    @Override
                    public void onRenderSuccess(View view) {
                        got.add(view);
                    }
                });
        ShadowLooper.idleMainLooper();
        // The trailing digits vary, so they are cut off before comparing, and only the prefix with
        // the code id is checked.
        assertEquals("广告 9112-", ((TextView) got.get(0)).getText().toString().replaceAll("\\d+$", ""));
        assertEquals("广告 9220-", ((TextView) got.get(1)).getText().toString().replaceAll("\\d+$", ""));
    }

    @Test
    public void drawAdActivityFillsItsRowAndRewardsAfterTheVideo() {
        // A fresh user is set for the screen and cleared at the end, so later tests start with
        // none.
        UserSession.userInfo = new UserSession.UserInfo();
        DrawAdActivity activity = openDrawAd();
        assertEquals("看完视频，最高翻50倍", text(activity.getWindow().getDecorView(), R.id.tv_draw_title));
        FrameLayout video = activity.findViewById(R.id.video_layout);
        assertEquals("广告 9115-", ((TextView) video.getChildAt(0)).getText().toString().replaceAll("\\d+$", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_draw_ad).getVisibility());
        assertEquals("看完视频即可获取海量金币", text(activity.getWindow().getDecorView(), R.id.tv_timer_hint));
        // Sixteen seconds of looper time carry the screen past its countdown. The toast then shows
        // the reward text given to start, and the ad layout is gone.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("恭喜您获得海量金币", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_draw_ad).getVisibility());
        UserSession.userInfo = null;
    }

    @Test
    public void aDrawAdOpenedDuringAnotherCountsDownAlone() {
        UserSession.userInfo = new UserSession.UserInfo();
        openDrawAd();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Opened three seconds into the first screen, the second still shows 14 and then 13 one
        // second later, so its count does not carry over from the first.
        DrawAdActivity second = openDrawAd();
        assertEquals("14", text(second.getWindow().getDecorView(), R.id.tv_ad_count_time));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("13", text(second.getWindow().getDecorView(), R.id.tv_ad_count_time));
        UserSession.userInfo = null;
    }

    private DrawAdActivity openDrawAd() {
        // The intent that DrawAdActivity.start sends is read back through the shadow of a plain
        // activity and used to build the real screen. The looper is then idled so that screen's
        // setup work runs.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DrawAdActivity.start(115, "看完视频", "最高翻50倍", "恭喜您获得海量金币", 2);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        DrawAdActivity activity = Robolectric.buildActivity(DrawAdActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void unknownOrDisabledSlotsGiveNoAd() throws Exception {
        AdLoader.loadRewardVideo(new AdLoader.AdRewardListener() {
            @Override
            public void onError(String msg) {
                got.add("error");
            }

            @Override
            public void onReward(boolean isReward) {
                got.add("reward");
            }

            @Override
            public void onVideoShow() {
            }

            @Override
            public void onVideoClose() {
            }
        }, 999);
        AdLoader.showRewardVideo(AdLoader.getAdId("no_such_ad"), "no_such_ad", o -> got.add("result"));
        AdLoader.getInstance().loadBannerAd(999, new AdLoader.AdListener() {
            @Override
            public void onAdFailed() {
                got.add("banner failed");
            }
        });
        AdProvider.getInstance().loadAd(new AdRequest.AdRequestBuilder().setAdId(998L).build(), new AdLoader.AdRenderListener() {
            @Override
            public void onAdFailed() {
                got.add("insert failed");
            }
        });
        ShadowLooper.idleMainLooper();
        // The unknown reward slot ends in onError, the unknown name gives no result callback at
        // all, and the two unknown slots fail in the order they were requested.
        assertEquals("[error, banner failed, insert failed]", got.toString());

        // With ads turned off on the server, prepare refetches the config. TtAdHelper.enabled
        // turns false, and a feed request returns null without ever calling back, so got keeps its
        // three entries.
        server.ads.enabled = false;
        AdLoader.prepare();
        Backend.settle();
        assertFalse(TtAdHelper.enabled);
        assertNull(TtAdHelper.getFeedAd(111, bean -> got.add(bean)));
        ShadowLooper.idleMainLooper();
        assertEquals(3, got.size());
        // Switched back on and checked, because TtAdHelper.enabled is static and would otherwise
        // carry into later tests.
        server.ads.enabled = true;
        AdLoader.prepare();
        Backend.settle();
        assertTrue(TtAdHelper.enabled);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
