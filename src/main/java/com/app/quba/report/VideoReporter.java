/*
 * Turns short-video events into tracker events. Each public method names an event and passes its
 * fields to track as alternating key and value strings. track builds a map from them and hands it
 * to EventTracker. Numbers and flags are sent as their decimal or true/false text.
 */
package com.app.quba.report;

import com.app.quba.utils.EventTracker;
import com.yilan.sdk.entity.MediaInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 小视频的展示、切换与播放统计，记为带参数的事件。
 */
public class VideoReporter {

    public static void reportShow(String videoId, String logId, String referpage, int position) {
        track("video_show", "id", videoId, "log_id", logId, "referpage", referpage, "position", String.valueOf(position));
    }

    public static void reportShowTask(String videoId, String logId, String referpage, String taskId) {
        track("video_show_task", "id", videoId, "log_id", logId, "referpage", referpage, "task_id", taskId);
    }

    /** playMs 为看过的毫秒数，notFinished 为 1 表示没看完。 */
    public static void reportPlay(String videoId, String taskId, int type, int playMs, int notFinished) {
        track("video_play_time", "id", videoId, "task_id", taskId, "type", String.valueOf(type),
                "play_ms", String.valueOf(playMs), "not_finished", String.valueOf(notFinished));
    }

    public static void reportSwitch(String prevVideoId, MediaInfo next, boolean slideUp) {
        // next must not be null, since its video id is read directly.
        track("video_switch", "from", prevVideoId, "to", next.getVideo_id(), "slide_up", String.valueOf(slideUp));
    }

    public static void reportPlay(MediaInfo media, boolean auto) {
        track("video_play", "id", media.getVideo_id(), "log_id", media.getLog_id(), "auto", String.valueOf(auto));
    }

    private static void track(String event, String... pairs) {
        Map<String, String> params = new HashMap<>();
        // A trailing key with no value is dropped, and a repeated key keeps its last value. Null
        // values go into the map unchanged.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        EventTracker.onEventWithParams(event, params);
    }
}
