// Stand-in for the app's backend, which cannot be had (see the class comment and README).
package com.app.quba.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's own backend, which cannot be had: a small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver, a free port) holding users and their coins and cash in memory and
 * answering each endpoint of com.app.quba.net.ApiService from the request, as
 * {"code":1,"message":"ok","data":...}, or {"code":0,"message":...} when the request is refused.
 * A request is the user of its "token" header. Each endpoint is one handler: on(path, handler).
 */
public class QubaServer {

    /** A refusal: answered as {"code":code,"message":message}. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        Object handle(Req req);
    }

    /** One request: its parameters (query and form) and the user of its token. */
    public class Req {
        final Map<String, String> params;
        final String token;

        Req(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        public String param(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new Fail(0, "缺少参数" + name);
            }
            return v;
        }

        /** The user of the token, or null. */
        public User optUser() {
            return token == null ? null : tokens.get(token);
        }

        public User user() {
            User u = optUser();
            if (u == null) {
                throw new Fail(-1, "请先登录");
            }
            return u;
        }
    }

    public static class User {
        public String userId;
        public String token;
        public String nickname;
        public String avatarUrl = "";
        public long coin;
        public long balance;
        public long withdrawnMoney;
        public String inviteCode;
        public String account;
        public int defaultTabKey;
        public int defaultTabReason;
        public boolean rewardPending;
        public String masterId;
        public String currentGame;
    }

    /** A reward paid to a user, which a video may double once. */
    public static class Record {
        public String recordId;
        public String userId;
        public String source;
        public long coin;
        public boolean doubled;
        /** Cash (fen) the record paid (or took, below 0); desc names it in the income list. */
        public long cash;
        public String desc;
        public long time = System.currentTimeMillis();
    }

    /** A game session as the app reported it. */
    public static class Play {
        public String userId;
        public String gameId;
        public String gameName;
        public String playTime;
        public String exitInfo;
    }

    public static final long GAME_REWARD_COIN = 100;
    public static final long GAME_MINUTE_COIN = 10;
    public static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    public static final String WITHDRAW_TAG = "可提现";

    public final List<Play> plays = new ArrayList<>();
    /** Feed exposure ("1") and click ("2") batches, as the app reported them. */
    public final List<JsonObject> feedReports = new ArrayList<>();

    /** The game data's withdrawable weekdays, each with the lottery type its reward opens. */
    public final Map<String, String> withdrawDays = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Record> records = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    public final Set<String> usedCodes = new HashSet<>();
    public final Ads ads = new Ads();
    public final RedTasks redTasks = new RedTasks(this);
    public final Wallet wallet = new Wallet(this);
    public final Quiz quiz = new Quiz(this);
    public final Feed feed = new Feed();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    public QubaServer() {
        withdrawDays.put("周三", "game_wheel");
        withdrawDays.put("周日", "game_wheel_week");
        on("user/wx_login", this::wxLogin);
        on("user/info", req -> req.user());
        on("game/reward", this::gameReward);
        on("reward/double", this::rewardDouble);
        on("ad/config", ads::config);
        on("redpacket/open", this::openRedPacket);
        on("lottery/draw", this::drawLottery);
        on("task/list", redTasks::list);
        on("task/list_v2", redTasks::listV2);
        on("task/sign", redTasks::sign);
        on("redpacket/sign", redTasks::sign);
        on("task/open_box", redTasks::openBox);
        on("user/bind_master", redTasks::bindMaster);
        on("cash/list", wallet::cashList);
        on("cash/transfer", wallet::transfer);
        on("coin/exchange", wallet::exchange);
        on("income/detail", wallet::incomeDetail);
        on("answer/question", quiz::question);
        on("answer/submit", quiz::submit);
        on("task/music_reward", quiz::receiveReward);
        on("game/play_time", this::reportPlayTime);
        on("game/account", req -> {
            User user = req.user();
            user.account = req.param("loginInfo");
            return user;
        });
        on("game/days", this::gameDays);
        on("feed/channels", feed::channels);
        on("feed/list", feed::list);
        on("feed/categories", feed::categories);
        on("feed/report", this::feedReport);
    }

    public void on(String path, Handler handler) {
        handlers.put("/" + path, handler);
    }

    /** A batch of feed items seen or clicked: its type and items are kept; answers the items counted. */
    private Object feedReport(Req req) {
        JsonObject report = gson.fromJson(req.param("body"), JsonObject.class);
        String type = report.has("type") ? report.get("type").getAsString() : "";
        if (!"1".equals(type) && !"2".equals(type) || !report.has("items") || report.getAsJsonArray("items").size() == 0) {
            throw new Fail(0, "上报内容有误");
        }
        feedReports.add(report);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", report.getAsJsonArray("items").size());
        return data;
    }

    /** A WeChat code is good once. It makes a new user, or binds WeChat to the token's user. */
    private Object wxLogin(Req req) {
        String code = req.param("code");
        if (!usedCodes.add(code)) {
            throw new Fail(0, "授权码已使用");
        }
        User user = req.optUser();
        if (user == null) {
            user = new User();
            user.userId = String.valueOf(10000 + users.size() + 1);
            user.token = UUID.randomUUID().toString();
            user.nickname = "微信用户" + user.userId;
            user.inviteCode = "QB" + user.userId;
            users.put(user.userId, user);
            tokens.put(user.token, user);
        }
        return user;
    }

    /**
     * type "1" claims today's reward of a game once; type "2" doubles that claim once. Rule: on a
     * weekday that withdrawDays marks, the answer (claim or double) has hasWithdrawChange 1 and
     * that day's lotteryType; on any other day 0 and "".
     */
    private Object gameReward(Req req) {
        User user = req.user();
        String type = req.param("type");
        String gameId = req.param("gameId");
        String id = user.userId + "-" + gameId + "-" + (System.currentTimeMillis() / 86400000L);
        Record claim = records.get(id);
        if ("1".equals(type) && claim == null) {
            claim = new Record();
            claim.recordId = id;
            claim.userId = user.userId;
            claim.source = "game";
            claim.coin = GAME_REWARD_COIN;
            records.put(id, claim);
            user.coin += claim.coin;
        } else if ("2".equals(type) && claim != null && !claim.doubled) {
            claim.doubled = true;
            user.coin += claim.coin;
        } else {
            throw new Fail(0, claim == null ? "还没有可翻倍的奖励" : "今日奖励已领取");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", "恭喜获得" + claim.coin + "金币");
        data.put("desc", "当前金币" + user.coin);
        data.put("btnDesc", "继续游戏");
        String lottery = withdrawDays.get(WEEK_DAYS[(int) ((System.currentTimeMillis() / 86400000L + 3) % 7)]);
        data.put("hasWithdrawChange", lottery == null ? 0 : 1);
        data.put("hasDoubleReward", claim.doubled ? 0 : 1);
        data.put("lotteryType", lottery == null ? "" : lottery);
        data.put("recordId", claim.recordId);
        return data;
    }

    /**
     * A finished game session. Its exit info must come with its sign (lower-case MD5 hex of
     * gameId + "&" + exitInfo); it pays GAME_MINUTE_COIN per full minute that the signed exit
     * info's playTime tells, and makes the game the user's current one.
     */
    private Object reportPlayTime(Req req) {
        User user = req.user();
        Play play = new Play();
        play.userId = user.userId;
        play.gameId = req.param("gameId");
        play.gameName = req.params.get("gameName");
        play.playTime = req.params.get("playTime");
        play.exitInfo = req.param("exitInfo");
        if (!md5(play.gameId + "&" + play.exitInfo).equals(req.param("sign"))) {
            throw new Fail(0, "签名错误");
        }
        long seconds = gson.fromJson(play.exitInfo, JsonObject.class).get("playTime").getAsLong();
        plays.add(play);
        user.currentGame = play.gameId;
        long coin = seconds / 60 * GAME_MINUTE_COIN;
        user.coin += coin;
        wallet.record(user, "game", coin, 0, "游戏奖励");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rewardType", "coin");
        data.put("coin", coin);
        data.put("btnDesc", "继续游戏");
        return data;
    }

    /**
     * The user's current game (the last played, else the music quiz) with its day rewards of this
     * week, Monday first, from the game/reward records: status 3 claimed (a past day, or today's
     * doubled), 2 today's claim not yet doubled, 1 today unclaimed, 0 otherwise. Rule: the days
     * that withdrawDays marks are withdrawable and carry the tag WITHDRAW_TAG.
     */
    private Object gameDays(Req req) {
        User user = req.user();
        String gameId = user.currentGame == null ? "music" : user.currentGame;
        long today = System.currentTimeMillis() / 86400000L;
        long monday = today - (today + 3) % 7;
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            long day = monday + i;
            Record claim = records.get(user.userId + "-" + gameId + "-" + day);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("gameId", gameId);
            item.put("dayText", WEEK_DAYS[i]);
            item.put("rewardMoney", (claim == null ? GAME_REWARD_COIN : claim.coin * (claim.doubled ? 2 : 1)) + "金币");
            item.put("highlighted", day == today);
            item.put("status", claim == null ? (day == today ? 1 : 0) : (day == today && !claim.doubled ? 2 : 3));
            item.put("withdrawable", withdrawDays.containsKey(WEEK_DAYS[i]));
            item.put("withdrawTag", withdrawDays.containsKey(WEEK_DAYS[i]) ? WITHDRAW_TAG : "");
            days.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gameId", gameId);
        data.put("gameName", "music".equals(gameId) ? "猜歌" : gameId);
        data.put("days", days);
        return data;
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final long RED_PACKET_CASH = 100;
    public static final long[] LOTTERY_COINS = {88, 288, 50, 188, 20};
    public static final int LOTTERY_DRAWS_PER_DAY = 3;

    /** The user's red packet of today: a record made on the first call, paying RED_PACKET_CASH in hundredths. */
    private Object openRedPacket(Req req) {
        User user = req.user();
        String id = user.userId + "-redpacket-" + (System.currentTimeMillis() / 86400000L);
        if (records.containsKey(id)) {
            throw new Fail(0, "今天的红包已经领过了");
        }
        Record record = new Record();
        record.recordId = id;
        record.userId = user.userId;
        record.source = "redpacket";
        record.cash = RED_PACKET_CASH;
        records.put(id, record);
        user.balance += RED_PACKET_CASH;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cash", RED_PACKET_CASH);
        data.put("desc", "红包已存入钱包");
        return data;
    }

    /** One spin of the lucky wheel: the n-th spin of the day wins LOTTERY_COINS[n], at most LOTTERY_DRAWS_PER_DAY a day. */
    private Object drawLottery(Req req) {
        User user = req.user();
        String day = user.userId + "-lottery-" + (System.currentTimeMillis() / 86400000L) + "-";
        int n = 0;
        while (records.containsKey(day + n)) {
            n++;
        }
        if (n >= LOTTERY_DRAWS_PER_DAY) {
            throw new Fail(0, "今天的抽奖次数已用完");
        }
        Record record = new Record();
        record.recordId = day + n;
        record.userId = user.userId;
        record.source = "lottery";
        record.coin = LOTTERY_COINS[n % LOTTERY_COINS.length];
        records.put(record.recordId, record);
        user.coin += record.coin;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", "恭喜抽中");
        data.put("reward", record.coin);
        data.put("btnDesc", "开心收下");
        return data;
    }

    /** Doubles the user's record recordId once. */
    private Object rewardDouble(Req req) {
        User user = req.user();
        Record record = records.get(req.param("recordId"));
        if (record == null || !record.userId.equals(user.userId) || record.doubled) {
            throw new Fail(0, "无法翻倍");
        }
        record.doubled = true;
        user.coin += record.coin;
        return record;
    }

    public QubaServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.createContext("/music/", quiz::music);
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Handler handler = handlers.get(ex.getRequestURI().getPath());
        int status = 404;
        String body = "{\"code\":404,\"message\":\"no such endpoint\"}";
        if (handler != null) {
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(read(ex.getRequestBody()), params);
            } else {
                params.put("body", read(ex.getRequestBody()));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            synchronized (this) {
                try {
                    Object data = handler.handle(new Req(params, ex.getRequestHeaders().getFirst("token")));
                    answer.put("code", 1);
                    answer.put("message", "ok");
                    answer.put("data", data);
                } catch (Fail f) {
                    answer.put("code", f.code);
                    answer.put("message", f.getMessage());
                } catch (RuntimeException e) {
                    answer.put("code", 0);
                    answer.put("message", "参数错误");
                }
            }
            status = 200;
            body = gson.toJson(answer);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
