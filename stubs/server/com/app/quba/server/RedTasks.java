// Stand-in for the app's backend: the red-task page (README).
package com.app.quba.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in backend's task page: the 7-day sign-in (task/sign, redpacket/sign), the treasure
 * box that opens once per BOX_INTERVAL_MS (task/open_box) and the task lists built from them and
 * from today's red packet (task/list, task/list_v2). Coins go to the user.
 */
public class RedTasks {
    public static final int[] SIGN_COINS = {10, 20, 30, 50, 80, 100, 200};
    public static final int BOX_COIN = 50;
    public static final long BOX_INTERVAL_MS = 3600 * 1000L;

    private final QubaServer server;
    /** userId -> the days (since the epoch) the user signed in. */
    public final Map<String, Set<Long>> signDays = new HashMap<>();
    /** userId -> when the box opens next. */
    public final Map<String, Long> boxOpenAt = new HashMap<>();

    RedTasks(QubaServer server) {
        this.server = server;
    }

    static long today() {
        return System.currentTimeMillis() / 86400000L;
    }

    private Set<Long> days(QubaServer.User user) {
        return signDays.computeIfAbsent(user.userId, k -> new HashSet<>());
    }

    /** Days signed in a row up to yesterday. */
    private int streakBefore(QubaServer.User user, long day) {
        int n = 0;
        while (days(user).contains(day - 1 - n)) {
            n++;
        }
        return n;
    }

    Object sign(QubaServer.Req req) {
        QubaServer.User user = req.user();
        long day = today();
        if (!days(user).add(day)) {
            throw new QubaServer.Fail(0, "今天已经签到过了");
        }
        int rank = streakBefore(user, day) % 7;
        int coin = SIGN_COINS[rank];
        user.coin += coin;
        QubaServer.Record record = new QubaServer.Record();
        record.recordId = user.userId + "-sign-" + day;
        record.userId = user.userId;
        record.source = "sign";
        record.coin = coin;
        record.desc = "签到奖励";
        server.records.put(record.recordId, record);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nextRewardInfo", "明天签到可领" + SIGN_COINS[(rank + 1) % 7] + "金币");
        data.put("rewardTitle", "签到成功，第" + (rank + 1) + "天");
        data.put("rewardFlash", coin);
        data.put("buttonDesc", "看视频再领" + coin + "金币");
        data.put("canWatchTV", true);
        data.put("adType", 0);
        data.put("videoAdType", 0);
        data.put("recordId", record.recordId);
        return data;
    }

    /** Binds the user to the inviter whose invite code this is, once; nobody can invite themselves. */
    Object bindMaster(QubaServer.Req req) {
        QubaServer.User user = req.user();
        String code = req.param("code");
        if (user.masterId != null) {
            throw new QubaServer.Fail(0, "已经绑定过师傅了");
        }
        for (QubaServer.User master : server.users.values()) {
            if (code.equalsIgnoreCase(master.inviteCode) && master != user) {
                user.masterId = master.userId;
                return "绑定成功";
            }
        }
        throw new QubaServer.Fail(0, "邀请码无效");
    }

    private long boxCountdown(QubaServer.User user) {
        long left = boxOpenAt.getOrDefault(user.userId, 0L) - System.currentTimeMillis();
        return left <= 0 ? 0 : (left + 999) / 1000;
    }

    Object openBox(QubaServer.Req req) {
        QubaServer.User user = req.user();
        if (boxCountdown(user) > 0) {
            throw new QubaServer.Fail(0, "宝箱还没到开启时间");
        }
        boxOpenAt.put(user.userId, System.currentTimeMillis() + BOX_INTERVAL_MS);
        user.coin += BOX_COIN;
        server.wallet.record(user, "box", BOX_COIN, 0, "宝箱奖励");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("button_desc", "知道了");
        data.put("reward_info", "恭喜获得" + BOX_COIN + "金币");
        data.put("showInsertAd", false);
        return data;
    }

    /** v1: today's red packet and the sign-in row. */
    Object list(QubaServer.Req req) {
        QubaServer.User user = req.user();
        List<Object> tasks = new ArrayList<>();
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("title", "每日红包");
        packet.put("status", server.records.containsKey(user.userId + "-redpacket-" + today()) ? 1 : 0);
        tasks.add(task("daily_redpacket", "每日红包", "redPacketList", java.util.Collections.singletonList(packet)));
        tasks.add(signTask(user));
        return tasksData(tasks);
    }

    /** v2: every task as a daily task row, and the box config of the float window. */
    Object listV2(QubaServer.Req req) {
        QubaServer.User user = req.user();
        boolean signed = days(user).contains(today());
        List<Object> tasks = new ArrayList<>();
        Map<String, Object> sign = task("daily_continous_task", "每日签到", "status", signed ? 1 : 0);
        sign.put("title", "每日签到");
        sign.put("stitle", "+" + SIGN_COINS[streakBefore(user, today()) % 7] + "金币");
        sign.put("desc", "连续签到奖励更多");
        sign.put("button_text", signed ? "已签到" : "去签到");
        tasks.add(sign);
        tasks.add(boxTask(user));
        Map<String, Object> data = tasksData(tasks);
        Map<String, Object> box = new LinkedHashMap<>();
        box.put("countdown", boxCountdown(user));
        data.put("boxConfig", box);
        return data;
    }

    private Map<String, Object> signTask(QubaServer.User user) {
        long day = today();
        boolean signed = days(user).contains(day);
        int streak = streakBefore(user, day) + (signed ? 1 : 0);
        int done = signed ? (streak - 1) % 7 + 1 : streak % 7;
        List<Object> rewards = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("day", i + 1);
            r.put("coin", SIGN_COINS[i]);
            r.put("status", i < done ? 1 : 0);
            rewards.add(r);
        }
        Map<String, Object> t = task("daily_checkin", "每日签到", "rewardList", rewards);
        t.put("status", signed ? 1 : 0);
        t.put("rank", signed ? done - 1 : done);
        t.put("adWard", 0);
        t.put("canWatchTV", true);
        return t;
    }

    private Map<String, Object> boxTask(QubaServer.User user) {
        long countdown = boxCountdown(user);
        Map<String, Object> t = task("daily_continous_task", "开宝箱", "countdown", countdown);
        t.put("title", "开宝箱");
        t.put("stitle", "+" + BOX_COIN + "金币");
        t.put("desc", "每小时可开一次宝箱");
        t.put("button_text", "开宝箱");
        t.put("status", 0);
        return t;
    }

    private static Map<String, Object> task(String showType, String name, String key, Object value) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("showType", showType);
        t.put("name", name);
        t.put(key, value);
        return t;
    }

    private static Map<String, Object> tasksData(List<Object> tasks) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tasks", tasks);
        return data;
    }
}
