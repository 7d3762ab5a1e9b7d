package com.app.quba.mainhome.smallvideo;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.app.quba.R;
import com.app.quba.mainhome.smallvideo.player.VideoPlayerManager;
import com.app.quba.net.Backend;
import com.app.quba.server.QubaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The small-video list (no screen of the app hosts it; a plain activity does here): a page of the
 * Yilan stand-in's stream, draw ads at the server's interval, and the snapped video played.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecommendTest {

    private QubaServer server;
    private final List<String> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        RuntimeEnvironment.getApplication();
        Backend.settle();
        VideoPlayerManager.getInstance().addPlayerListener(new VideoPlayerManager.PlayerListener() {
            @Override
            public void onPlayStart(int startFlag, int pageSize, String title, int playPosition, boolean isPlaying) {
                played.add(startFlag + " " + title + " " + playPosition + "/" + pageSize);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageLoadsWithDrawAdsAtTheIntervalAndTheSnappedVideoPlays() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoRecommendFragment fragment = new VideoRecommendFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.small_video_recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(8 + 2 + 1, adapter.getItemCount()); // 8 videos, 2 draw ads, the load-more footer
        assertEquals(105, adapter.getItemViewType(4));
        assertEquals(105, adapter.getItemViewType(9));
        assertEquals(201, adapter.getItemViewType(3));

        fragment.setUserVisibleHint(true);
        ShadowLooper.idleMainLooper();
        assertEquals("[1 猫咪第一次见到雪 0/10]", played.toString());

        list.smoothScrollToPosition(1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1 三分钟学会番茄炒蛋 1/10", played.get(played.size() - 1));
    }
}
