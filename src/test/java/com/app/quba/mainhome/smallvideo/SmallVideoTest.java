/*
 * Exercises VideoAdsManager's play-url lookups and VideoPlayerManager's listener calls. Url
 * callbacks are only delivered when the main looper is drained, so the tests idle it between calls
 * to separate requests still pending from urls already known. Every callback appends to got, and
 * each test compares the whole list as one string to check both content and order.
 */
package com.app.quba.mainhome.smallvideo;

import static org.junit.Assert.assertEquals;

import com.app.quba.mainhome.smallvideo.player.VideoPlayerManager;
import com.app.quba.mainhome.smallvideo.player.VideoPlayerManager.PlaySource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Play urls of the video ads come from the Yilan stand-in; the player hub tells the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with its own empty list.
     */
    private final List<String> got = new ArrayList<>();

    private VideoAdsManager.UrlCallback callback(final String name) {
        return new VideoAdsManager.UrlCallback() {
            @Override
            public void onUrlReady(String uri) {
                got.add(name + " " + uri);
            }

            @Override
            public void onUrlError(Throwable e) {
                got.add(name + " error");
            }
        };
    }

    @Test
    public void playUrlIsFetchedOnceAndPreloadFillsTheCache() {
        // Two waiters and a fetch for the same id go in before the looper runs; nothing is
        // delivered until it is drained, and then a and b get the same url.
        VideoAdsManager.getPlayUrl("yl1001", callback("a"));
        VideoAdsManager.getPlayUrl("yl1001", callback("b"));
        VideoAdsManager.fetchPlayUrl("yl1001");
        assertEquals(0, got.size());
        ShadowLooper.idleMainLooper();
        // c asks after the url is known, and its answer still comes in order after a and b.
        VideoAdsManager.getPlayUrl("yl1001", callback("c"));
        VideoAdsManager.preloadVideo("yl1003");
        ShadowLooper.idleMainLooper();
        VideoAdsManager.getPlayUrl("yl1003", callback("d"));
        // The two ids come back with different quality suffixes, 720 and 480.
        String uri = "http://127.0.0.1:8090/yilan/yl1001_720.mp4";
        assertEquals("[a " + uri + ", b " + uri + ", c " + uri
                + ", d http://127.0.0.1:8090/yilan/yl1003_480.mp4]", got.toString());
    }

    @Test
    public void unknownOrStreamlessVideoFailsEveryWaiterAndIsAskedAgain() {
        VideoAdsManager.getPlayUrl("nope", callback("a"));
        VideoAdsManager.getPlayUrl("nope", callback("b"));
        // yl1013 yields no play url, so it fails just as the unknown id does.
        VideoAdsManager.getPlayUrl("yl1013", callback("x"));
        ShadowLooper.idleMainLooper();
        // Asking again after the failures gives errors again, so a failure is not remembered as a
        // url and each new request is made afresh.
        VideoAdsManager.getPlayUrl("nope", callback("c"));
        VideoAdsManager.getPlayUrl("yl1013", callback("y"));
        ShadowLooper.idleMainLooper();
        assertEquals("[a error, b error, x error, c error, y error]", got.toString());
    }

    @Test
    public void listenerFollowsPlaybackPerSource() {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        manager.addPlayerListener(new VideoPlayerManager.PlayerListener() {
            @Override
            public void onPlayStart(int startFlag, int pageSize, String title, int playPosition, boolean isPlaying) {
                got.add("start " + startFlag + " " + title + " " + playPosition + "/" + pageSize + " " + isPlaying);
            }

            @Override
            public void onPlayProgress(float progress, int startFlag, int pageSize, VideoPlayerManager.PlayState state) {
                got.add("progress " + progress + " " + state.source);
            }

            @Override
            public void onPlayEnd() {
                got.add("end");
            }

            @Override
            public void onPlayUrlChanged(String url) {
                got.add("url " + url);
            }
        });
        // play first reports the url, then a start with flag 1 and isPlaying true; the later pause
        // for FEED is ignored because VIEDO is the source playing.
        manager.play(PlaySource.VIEDO, "u1", "猫", 2, 8);
        manager.progress(PlaySource.VIEDO, 0.5f);
        manager.pause(PlaySource.FEED);
        manager.pause(PlaySource.VIEDO);
        // Progress while paused is not passed on; pause and resume each report a start with flag 0
        // and the matching isPlaying, and release after complete adds nothing.
        manager.progress(PlaySource.VIEDO, 0.6f);
        manager.resume(PlaySource.VIEDO);
        manager.complete(PlaySource.VIEDO);
        manager.release(PlaySource.VIEDO);
        assertEquals("[url u1, start 1 猫 2/8 true, progress 0.5 VIEDO, start 0 猫 2/8 false,"
                + " start 0 猫 2/8 true, end]", got.toString());
    }
}
