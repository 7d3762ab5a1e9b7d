/*
 * Starts the test server and the home screen, then follows the video tab. It checks the first
 * page's mix of items, which video the player reports as starting after each swipe, and the
 * tracking event logged after the tab is left and reopened. A PlayerListener registered in setUp
 * appends one string per onPlayStart: flag, title, then position over page size. Assertions read
 * the latest entry. swipe scrolls smoothly and then advances the main looper two seconds, so the
 * scroll settles and the snapped item starts playing.
 */
package com.app.quba.mainhome.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.app.quba.R;
import com.app.quba.mainhome.Home;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.smallvideo.player.VideoPlayerManager;
import com.app.quba.net.Backend;
import com.app.quba.server.QubaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home screen's video tab: a tap shows the Yilan stand-in's first page with draw ads at the
 * server's interval and its first video playing; the snapped video plays after a swipe, and its
 * play is reported in a list that came back shorter.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecommendTest {

    private QubaServer server;
    private QubaHomeActivity home;
    private final List<String> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        home = Home.start();
        Backend.settle();
        VideoPlayerManager.getInstance().addPlayerListener(new VideoPlayerManager.PlayerListener() {
            @Override
            public void onPlayStart(int startFlag, int pageSize, String title, int playPosition, boolean isPlaying) {
                // For example, the first video starting at position 0 of a ten-item page gives "1
                // <title> 0/10".
                played.add(startFlag + " " + title + " " + playPosition + "/" + pageSize);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theVideoTabShowsAPageWithDrawAdsAndPlaysItsFirstVideo() {
        assertTrue(Home.tap(home, "key_video_page") instanceof VideoRecommendFragment);
        // Idling 100 ms of main-looper time lets the page's load and its first play, both posted,
        // run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        RecyclerView list = home.findViewById(R.id.small_video_recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(8 + 2 + 1, adapter.getItemCount()); // 8 videos, 2 draw ads, the load-more footer
        // Positions 4 and 9 share one view type and position 3 has another, so row kinds are set
        // by position.
        assertEquals(105, adapter.getItemViewType(4));
        assertEquals(105, adapter.getItemViewType(9));
        assertEquals(201, adapter.getItemViewType(3));
        assertEquals("1 猫咪第一次见到雪 0/10", played.get(played.size() - 1));

        swipe(list, 1);
        assertEquals("1 三分钟学会番茄炒蛋 1/10", played.get(played.size() - 1));

        // Reaching position 8 brings the next page, which puts position 13 within reach of the
        // following swipe.
        swipe(list, 8); // the next page comes
        swipe(list, 13);
        Home.tap(home, "key_feed_flow");
        Home.tap(home, "key_video_page"); // shown again: the first page anew, shorter
        swipe(list, 7);
        String last = null;
        // Only the last message under the EventTracker tag that starts with "video_play " is kept.
        // It must carry id=yl1007 for the swipe made on the reloaded, shorter list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            last = item.msg.startsWith("video_play ") ? item.msg : last;
        }
        assertTrue(last, last.contains("id=yl1007"));
    }

    private static void swipe(RecyclerView list, int position) {
        list.smoothScrollToPosition(position);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
