// Stand-in for the app's backend: the music quiz (README).
package com.app.quba.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's music quiz: the question bank of stubs/server/questions.json, each user's
 * place in it, the judging of answers (a right one pays coin, the one that reaches needLevel pays
 * cash) and the clips, synthesized from each question's notes and served as WAV at music/<id>.wav.
 */
public class Quiz {

    public static class Answer {
        public String answerId;
        public String answerText;
    }

    public static class Question {
        public String questionId;
        public String title;
        public int[] notes;
        public List<Answer> answers;
        public String right;
        /** A right answer to this question forces the double video. */
        public boolean forceVideo;
    }

    /** A music task: guess needLevel songs right, then claim coin once. */
    public static class Task {
        public String id;
        public int needLevel;
        public long coin;
    }

    public static class Bank {
        public List<Task> tasks;
        public int needLevel;
        public long coin;
        public long cash;
        public List<Question> questions;
    }

    /** A user's quiz: the next question, the one on screen, the last one missed and the right count. */
    public static class Player {
        public int next;
        public int right;
        public Question current;
        public Question missed;
    }

    public final Bank bank;
    public final Map<String, Player> players = new HashMap<>();
    private final QubaServer server;

    Quiz(QubaServer server) {
        this.server = server;
        try (Reader in = Files.newBufferedReader(new File("stubs/server/questions.json").toPath(), StandardCharsets.UTF_8)) {
            bank = new Gson().fromJson(in, Bank.class);
        } catch (IOException e) {
            throw new IllegalStateException("question bank unreadable", e);
        }
    }

    private Player player(QubaServer.User user) {
        String id = user == null ? "" : user.userId;
        Player p = players.get(id);
        if (p == null) {
            p = new Player();
            players.put(id, p);
        }
        return p;
    }

    /** isRelive "1" gives the question just missed (questionId) once more; else the next one. */
    Object question(QubaServer.Req req) {
        Player p = player(req.optUser());
        if ("1".equals(req.params.get("isRelive"))) {
            if (p.missed == null || !p.missed.questionId.equals(req.params.get("questionId"))) {
                throw new QubaServer.Fail(0, "复活失败");
            }
            p.current = p.missed;
            p.missed = null;
        } else {
            p.current = bank.questions.get(p.next % bank.questions.size());
        }
        Question q = p.current;
        int level = Math.min(p.right, bank.needLevel);
        Map<String, Object> progress = new LinkedHashMap<>();
        progress.put("needLevel", bank.needLevel);
        progress.put("level", level);
        progress.put("lotteryCount", level >= bank.needLevel ? 1 : 0);
        progress.put("tips", level >= bank.needLevel ? "红包已解锁，<font color='#FFB300'>点击提现</font>"
                : "再猜对<font color='#FFB300'>" + (bank.needLevel - level) + "</font>首歌即可提现");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("questionId", q.questionId);
        data.put("musicUrl", server.url() + "music/" + q.questionId + ".wav");
        data.put("musicLevel", p.next + 1);
        data.put("totalMusic", p.right);
        data.put("title", q.title);
        data.put("answers", q.answers);
        data.put("progressInfo", progress);
        return data;
    }

    /**
     * Judges the answer to the question on screen; a reward is a record that a video may double.
     * Rules: forceVideo is 1 for a right answer to a question the bank marks forceVideo, else 0;
     * showBannerAd holds while the ad config serves the video banner position (220).
     */
    Object submit(QubaServer.Req req) {
        QubaServer.User user = req.user();
        Player p = player(user);
        Question q = p.current;
        if (q == null || !q.questionId.equals(req.param("questionId"))) {
            throw new QubaServer.Fail(0, "题目已过期，请重试");
        }
        p.current = null;
        p.next++;
        Map<String, Object> buttons = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("forceVideo", 0);
        data.put("showBannerAd", server.ads.enabled && server.ads.positions.containsKey(220));
        data.put("buttonInfo", buttons);
        if (!q.right.equals(req.param("answerId"))) {
            p.missed = q;
            String right = "";
            for (Answer a : q.answers) {
                right = a.answerId.equals(q.right) ? a.answerText : right;
            }
            data.put("answerState", 0);
            buttons.put("tipsText", "答错了，正确答案是《" + right + "》");
            buttons.put("buttonText", "看视频复活");
            buttons.put("nextText", "下一首");
            return data;
        }
        p.right++;
        boolean pass = p.right == bank.needLevel;
        QubaServer.Record record = new QubaServer.Record();
        record.recordId = user.userId + "-answer-" + p.next;
        record.userId = user.userId;
        record.source = "answer";
        record.coin = pass ? 0 : bank.coin;
        record.cash = pass ? bank.cash : 0;
        record.desc = "猜歌奖励";
        server.records.put(record.recordId, record);
        user.coin += record.coin;
        user.balance += pass ? bank.cash : 0;
        Map<String, Object> doubleInfo = new LinkedHashMap<>();
        doubleInfo.put("taskId", "answer");
        doubleInfo.put("recordId", record.recordId);
        data.put("answerState", 1);
        data.put("forceVideo", q.forceVideo ? 1 : 0);
        data.put("passState", pass ? 1 : 0);
        data.put("rewardType", pass ? "cash" : "coin");
        data.put("rewardAmount", pass ? bank.cash : bank.coin);
        data.put("showDouble", !pass);
        data.put("doubleInfo", doubleInfo);
        buttons.put("buttonText", pass ? "开心收下" : "看视频翻倍");
        buttons.put("nextText", "直接领取");
        return data;
    }

    /** Claims the music task taskId once the user has guessed its needLevel songs right; a record pays its coin. */
    Object receiveReward(QubaServer.Req req) {
        QubaServer.User user = req.user();
        String source = "music_task_" + req.param("taskId");
        Task task = null;
        for (Task t : bank.tasks) {
            task = source.equals("music_task_" + t.id) ? t : task;
        }
        if (task == null) {
            throw new QubaServer.Fail(0, "任务不存在");
        }
        int right = player(user).right;
        if (right < task.needLevel) {
            throw new QubaServer.Fail(0, "还差" + (task.needLevel - right) + "首歌即可领取奖励");
        }
        for (QubaServer.Record r : server.records.values()) {
            if (r.userId.equals(user.userId) && source.equals(r.source)) {
                throw new QubaServer.Fail(0, "奖励已领取");
            }
        }
        user.coin += task.coin;
        server.wallet.record(user, source, task.coin, 0, "猜歌任务奖励");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rewardType", "coin");
        data.put("reward", task.coin);
        return data;
    }

    /** music/<questionId>.wav: the question's notes, a quarter second each, 8 kHz 8-bit mono. */
    void music(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1).replace(".wav", "");
        int[] notes = null;
        for (Question q : bank.questions) {
            notes = q.questionId.equals(id) ? q.notes : notes;
        }
        if (notes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int rate = 8000;
        int perNote = rate / 4;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (int hz : notes) {
            for (int i = 0; i < perNote; i++) {
                double fade = Math.min(1, (perNote - i) / 400.0);
                pcm.write((int) (128 + 90 * fade * Math.sin(2 * Math.PI * hz * i / rate)));
            }
        }
        byte[] body = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 36 + body.length, 4);
        wav.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 16, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 1, 2);
        writeInt(wav, rate, 4);
        writeInt(wav, rate, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 8, 2);
        wav.write("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, body.length, 4);
        wav.write(body);
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(200, wav.size());
        try (OutputStream out = ex.getResponseBody()) {
            wav.writeTo(out);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }
}
