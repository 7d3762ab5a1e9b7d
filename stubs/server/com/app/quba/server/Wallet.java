// Stand-in for the app's backend: the wallet (README).
package com.app.quba.server;

import com.app.quba.base.AppConfig;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in backend's wallet, worked out from the user's coins, balance (in fen) and records:
 * the withdraw amounts offered with what holds each back (cash/list), withdrawals (cash/transfer),
 * coins to cash at the app's exchange rate, AppConfig.exchangeRate coins a yuan (coin/exchange),
 * and the user's income records, coins (type 0) or cash (type 1), newest first (income/detail).
 */
public class Wallet {

    /** The newcomer's task withdrawal (fen), once, after TASK_DAYS days with earnings. */
    public static final long TASK_CASH = 30;
    public static final int TASK_DAYS = 3;
    public static final long[] NORMAL_CASHS = {100, 2000, 5000};

    private final QubaServer server;

    Wallet(QubaServer server) {
        this.server = server;
    }

    Object cashList(QubaServer.Req req) {
        QubaServer.User user = req.optUser();
        List<Object> normal = new ArrayList<>();
        for (long money : NORMAL_CASHS) {
            normal.add(item(user, "normal", money));
        }
        int days = user == null ? 0 : earningDays(user);
        Map<String, Object> progress = new LinkedHashMap<>();
        progress.put("desc", "活跃" + TASK_DAYS + "天可提现" + yuan(TASK_CASH) + "元");
        progress.put("label", days >= TASK_DAYS ? "已完成" : "再活跃" + (TASK_DAYS - days) + "天");
        progress.put("days", Math.min(days, TASK_DAYS));
        progress.put("needDays", TASK_DAYS);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("notice", "<b>提现说明</b><br>提现1-3个工作日内到账，已累计提现" + yuan(user == null ? 0 : user.withdrawnMoney) + "元");
        data.put("task_cashs", Collections.singletonList(item(user, "task", TASK_CASH)));
        data.put("normal_cashs", normal);
        data.put("task_cashs_descs", progress);
        return data;
    }

    private Map<String, Object> item(QubaServer.User user, String type, long money) {
        String reject = reject(user, type, money);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", type);
        item.put("money", String.valueOf(money));
        item.put("denomination", yuan(money));
        item.put("label", "task".equals(type) ? "新人" : "");
        item.put("type_desc", "task".equals(type) ? "任务" : "");
        item.put("status", reject.isEmpty() ? 0 : 1);
        item.put("rejectStr", reject);
        return item;
    }

    /** What holds a withdrawal back, or "". */
    private String reject(QubaServer.User user, String type, long money) {
        if (user == null) {
            return "请先登录";
        }
        if ("task".equals(type)) {
            for (QubaServer.Record r : server.records.values()) {
                if (r.userId.equals(user.userId) && "withdraw_task".equals(r.source)) {
                    return "新人专享，仅可提现一次";
                }
            }
            int days = earningDays(user);
            if (days < TASK_DAYS) {
                return "再活跃" + (TASK_DAYS - days) + "天可提现";
            }
        }
        return user.balance < money ? "余额不足" : "";
    }

    Object transfer(QubaServer.Req req) {
        QubaServer.User user = req.user();
        String type = req.param("type");
        long money = number(req, "money");
        boolean offered = "task".equals(type) && money == TASK_CASH;
        for (long m : NORMAL_CASHS) {
            offered |= "normal".equals(type) && money == m;
        }
        if (!offered) {
            throw new QubaServer.Fail(0, "提现金额有误");
        }
        String reject = reject(user, type, money);
        if (!reject.isEmpty()) {
            throw new QubaServer.Fail(0, reject);
        }
        user.balance -= money;
        user.withdrawnMoney += money;
        record(user, "withdraw_" + type, 0, -money, "提现");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", user.balance);
        return data;
    }

    /** Exchanges up to coin coins, in whole fen: coin * 100 / rate fen for that many fen's worth of coins. */
    Object exchange(QubaServer.Req req) {
        QubaServer.User user = req.user();
        long coin = number(req, "coin");
        if (coin > user.coin) {
            throw new QubaServer.Fail(0, "金币不足");
        }
        long rate = AppConfig.exchangeRate;
        long cash = coin * 100 / rate;
        if (cash <= 0) {
            throw new QubaServer.Fail(0, "满" + rate / 100 + "金币可兑换");
        }
        long spent = cash * rate / 100;
        user.coin -= spent;
        user.balance += cash;
        record(user, "exchange", -spent, cash, "金币兑换");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin", spent);
        data.put("cash", cash);
        return data;
    }

    Object incomeDetail(QubaServer.Req req) {
        QubaServer.User user = req.user();
        long page = number(req, "page");
        long size = number(req, "pageSize");
        boolean coins = number(req, "type") == 0;
        List<Object> rows = new ArrayList<>();
        List<QubaServer.Record> all = new ArrayList<>(server.records.values());
        Collections.reverse(all);
        long skip = (page - 1) * size;
        for (QubaServer.Record r : all) {
            long amount = coins ? r.coin * (r.doubled ? 2 : 1) : r.cash;
            if (!r.userId.equals(user.userId) || amount == 0 || skip-- > 0) {
                continue;
            }
            if (rows.size() == size) {
                break;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", r.recordId);
            row.put("coin", Math.abs(amount));
            row.put("description", r.desc != null ? r.desc : "game".equals(r.source) ? "游戏奖励"
                    : "redpacket".equals(r.source) ? "红包奖励" : "lottery".equals(r.source) ? "幸运转盘" : r.source);
            row.put("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(r.time)));
            row.put("transaction_type", amount > 0 ? 0 : 1);
            row.put("coinType", coins ? 0 : 1);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rows", rows);
        return data;
    }

    private int earningDays(QubaServer.User user) {
        Set<Long> days = new HashSet<>();
        for (QubaServer.Record r : server.records.values()) {
            if (r.userId.equals(user.userId) && (r.coin > 0 || r.cash > 0)) {
                days.add(r.time / 86400000L);
            }
        }
        return days.size();
    }

    void record(QubaServer.User user, String source, long coin, long cash, String desc) {
        QubaServer.Record r = new QubaServer.Record();
        r.recordId = user.userId + "-" + source + "-" + server.records.size();
        r.userId = user.userId;
        r.source = source;
        r.coin = coin;
        r.cash = cash;
        r.desc = desc;
        server.records.put(r.recordId, r);
    }

    private static long number(QubaServer.Req req, String name) {
        try {
            return Long.parseLong(req.param(name));
        } catch (NumberFormatException e) {
            throw new QubaServer.Fail(0, "参数有误" + name);
        }
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }
}
