// Stand-in for the app's backend: the ad config (README).
package com.app.quba.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's ad config (endpoint ad/config): a switch, the ad platform's app id and
 * the app's ad positions, each with its placement name, feed interval and one "tt" unit whose
 * code id is "9" + the position id. Tests may switch ads off or drop a position.
 */
public class Ads {
    public boolean enabled = true;
    public String appId = "quba_tt";
    /** position id -> {placement name, feed interval}. */
    public final Map<Integer, Object[]> positions = new LinkedHashMap<>();

    public Ads() {
        add(104, "signed_ad_video", 0);
        add(109, "reward_dialog_insert", 0);
        add(111, "feed_ad", 5);
        add(112, "answer_banner", 0);
        add(113, "back_ad_video", 0);
        add(114, "reward_dialog_express", 0);
        add(115, "draw_video", 0);
        add(116, "ladder_draw_video", 0);
        add(118, "draw_feed", 4);
        add(119, "game_pass_insert", 0);
        add(220, "video_banner", 0);
        add(1066, "game_pass_task", 0);
        add(1067, "game_activity_ad", 0);
        add(2070, "answer_force_double", 0);
        add(2071, "answer_double", 0);
    }

    private void add(int id, String name, int interval) {
        positions.put(id, new Object[]{name, interval});
    }

    Object config(QubaServer.Req req) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Object[]> e : positions.entrySet()) {
            Map<String, Object> unit = new LinkedHashMap<>();
            unit.put("platform", "tt");
            unit.put("codeId", "9" + e.getKey());
            Map<String, Object> position = new LinkedHashMap<>();
            position.put("positionId", e.getKey());
            position.put("name", e.getValue()[0]);
            position.put("interval", e.getValue()[1]);
            position.put("units", Collections.singletonList(unit));
            list.add(position);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("enabled", enabled);
        data.put("appId", appId);
        data.put("positions", list);
        return data;
    }
}
