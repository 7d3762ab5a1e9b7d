/*
 * Drives the home screen's mine tab and the wallet screen under Robolectric against a QubaServer
 * that each test starts fresh, and checks both the drawn views and the server's own user and
 * record fields. A test may log in through login, which edits the server's user and waits until
 * UserSession sees the new coins, and then opens the tab with open or openTab. Server replies
 * arrive asynchronously, so checks on loaded content go through Backend.await on a view condition
 * instead of reading views right after a tap. grid measures and lays out a RecyclerView 1080 px
 * wide so its rows exist before they are read.
 */
package com.app.quba.mainhome.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.WalletActivity;
import com.app.quba.WithdrawSuccessActivity;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.mainhome.Home;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.mine.coin.QuCoinDetailFragment;
import com.app.quba.net.Backend;
import com.app.quba.server.QubaServer;
import com.app.quba.utils.UserSession;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home screen's mine tab against the stand-in server: the user's totals, withdraw, exchange, login taps; the wallet's income list. */
@RunWith(RobolectricTestRunner.class)
public class PersonFragment2Test {

    /**
     * Made in setUp and stopped in tearDown, so users and records put into it never carry over
     * from one test to the next.
     */
    private QubaServer server;
    /**
     * The server-side user set by login; tests change its coin and balance directly and read them
     * back to see what the app sent. It stays null in tests that never call login.
     */
    private QubaServer.User user;
    /**
     * Activity that opened the tab; its shadow reports which activity a tap started.
     */
    private QubaHomeActivity host;
    /**
     * Root view that text and grid search; the wallet test points it at a WalletActivity's decor
     * view so the same helpers work there.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in through WeChat's answer, gives the server's user coins and balance (fen) and reads them back. */
    private void login(long coin, long balance) throws Exception {
        user = Backend.login(server);
        user.coin = coin;
        user.balance = balance;
        // The app only learns the edited values by fetching them again, so refreshUser is needed,
        // and awaiting the coin count makes sure the fetch landed before any screen reads
        // UserSession.
        UserSession.getInstance().refreshUser();
        Backend.await(() -> UserSession.userInfo.coin == coin);
    }

    /** Opens the person tab and waits for the server's withdraw amounts. */
    private void openTab() throws Exception {
        open();
        // Three children in the normal withdraw grid show that the server's amounts have been
        // bound; before that the grid can be empty.
        Backend.await(() -> grid(R.id.tv_nomal_withdraw_recycler).getChildCount() == 3);
    }

    /** Starts the home screen and taps its mine tab. */
    private void open() {
        host = Home.start();
        page = Home.tap(host, "key_person_center").getView();
    }

    private RecyclerView grid(int id) {
        RecyclerView grid = page.findViewById(id);
        // The list is measured and laid out on every call, so rows that loaded since the last call
        // appear; without this pass getChildCount stays 0 and getChildAt returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    private String text(View root, int id) {
        // Casts to TextView, so the id must name one; an id missing from root fails with a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUsersCoinsBalanceAndServersAmounts() throws Exception {
        // 25000 coins and 2000 fen on the server: the header shows the coins as they are and 2000
        // fen as 20.00.
        login(25000, 2000);
        openTab();
        assertEquals(user.nickname, text(page, R.id.tv_nickname));
        assertEquals("25000", text(page, R.id.tv_coin));
        assertEquals("20.00", text(page, R.id.tv_balance));
        assertEquals("当前汇率：10000金币=1元", text(page, R.id.tv_rate_tip));
        RecyclerView normal = grid(R.id.tv_nomal_withdraw_recycler);
        assertEquals("1", text(normal.getChildAt(0), R.id.tv_amount));
        assertEquals("20", text(normal.getChildAt(1), R.id.tv_amount));
        // The 20-yuan tile carries no tag, while the first task tile below carries one.
        assertEquals(View.GONE, normal.getChildAt(1).findViewById(R.id.tv_label_tag).getVisibility());
        RecyclerView task = grid(R.id.tv_person_recycler);
        assertEquals("0.3", text(task.getChildAt(0), R.id.tv_amount));
        assertEquals("新人", text(task.getChildAt(0), R.id.tv_label_tag));
        // The progress text, the tips line and the bar's maximum all agree on 3 days.
        assertEquals("0/3", text(page, R.id.tv_ad_progress));
        assertEquals("再活跃3天", text(page, R.id.tv_label_tips));
        assertEquals(3, ((ProgressBar) page.findViewById(R.id.progress_bar_ad)).getMax());
    }

    @Test
    public void withdrawLowersBalanceOnServerAndOpensSuccess() throws Exception {
        // 2500 fen on the server; taking the 20-yuan tile leaves 500 fen, which the header shows
        // as 5.00.
        login(0, 2500);
        openTab();
        grid(R.id.tv_nomal_withdraw_recycler).getChildAt(1).performClick();
        Backend.await(() -> "5.00".equals(text(page, R.id.tv_balance)));
        assertEquals(500, user.balance);
        assertEquals(2000, user.withdrawnMoney);
        // Reading the next started intent also clears it, which is what makes the later assertNull
        // meaningful.
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(WithdrawSuccessActivity.class.getName(), started.getComponent().getClassName());
        // The success screen is built from the very intent the tab sent, so its amount text shows
        // what the tab passed along.
        WithdrawSuccessActivity success = Robolectric.buildActivity(WithdrawSuccessActivity.class, started).setup().get();
        assertEquals("20元提现申请已提交", text(success.getWindow().getDecorView(), R.id.tv_withdraw_amount));

        // the list said 1 yuan could go, but the server's balance has dropped since: its refusal shows
        user.balance = 50;
        grid(R.id.tv_nomal_withdraw_recycler).getChildAt(0).performClick();
        // Waits for any toast, because the refusal arrives asynchronously; the balance then stays
        // at 50 and no activity starts.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(50, user.balance);
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void exchangeConvertsCoinsOnServerAndRefreshesHeader() throws Exception {
        // 25050 coins at 10000 per yuan gives 2.50 yuan, using 25000 coins and leaving 50; the
        // balance goes from 100 to 350 fen, shown as 3.50.
        login(25050, 100);
        openTab();
        page.findViewById(R.id.tv_exchange_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前25050金币，可兑换2.50元", text(dialog.getWindow().getDecorView(), R.id.tv_exchange_info));
        dialog.findViewById(R.id.tv_ok).performClick();
        Backend.await(() -> "50".equals(text(page, R.id.tv_coin)));
        assertEquals(50, user.coin);
        assertEquals(350, user.balance);
        assertEquals("3.50", text(page, R.id.tv_balance));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // A successful exchange also closes the dialog.
        assertTrue(!dialog.isShowing());

        page.findViewById(R.id.tv_exchange_btn).performClick(); // 50 coins are below the 100 one exchange needs
        assertEquals("当前金币不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutTapsGoToLogin() throws Exception {
        // With login never called here, the tab is expected to show its logged-out view.
        openTab();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_unlogin).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_login_container).getVisibility());
        page.findViewById(R.id.tv_unlogin).performClick();
        assertEquals(AppWXLoginActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Even a task tile sends a logged-out user to login instead of acting.
        grid(R.id.tv_person_recycler).getChildAt(0).performClick();
        assertEquals(AppWXLoginActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Puts a record straight into the server's map for the logged-in user, so login must run
     * first; a repeated id replaces the earlier record.
     */
    private void record(String id, long coin, long cash, String desc) {
        QubaServer.Record r = new QubaServer.Record();
        r.recordId = id;
        r.userId = user.userId;
        r.source = "game";
        r.coin = coin;
        r.cash = cash;
        r.desc = desc;
        server.records.put(id, r);
    }

    private WalletActivity wallet(int tab) {
        // WalletActivity.start only sends an intent, so the test takes it from the application's
        // shadow and builds the activity from it; tab 0 lists coins and tab 1 cash, as the rows
        // below show.
        WalletActivity.start(RuntimeEnvironment.getApplication(), tab);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
    }

    @Test
    public void incomeListShowsServersRecordsPageByPage() throws Exception {
        login(0, 0);
        // Eleven game records of 10 coins plus one exchange record make 12 in all, more than one
        // page of 10.
        for (int i = 0; i < 11; i++) {
            record("g" + i, 10, 0, null);
        }
        record("x", -20000, 200, "金币兑换");
        page = wallet(0).getWindow().getDecorView();
        assertEquals("金币明细", text(page, R.id.tv_title));
        Backend.await(() -> grid(R.id.coin_recycler).getChildCount() == 13); // 10, then the footer asks for page 2
        RecyclerView rows = grid(R.id.coin_recycler);
        // The exchange record comes first, and a negative coin count shows with a minus and a
        // space.
        assertEquals("- 20000", text(rows.getChildAt(0), R.id.tv_income_num));
        assertEquals("金币兑换", text(rows.getChildAt(0), R.id.tv_income_desc));
        assertEquals("+ 10", text(rows.getChildAt(11), R.id.tv_income_num));
        // A game record with a null desc still shows the game-reward label.
        assertEquals("游戏奖励", text(rows.getChildAt(11), R.id.tv_income_desc));
        assertEquals("没有更多了", ((TextView) rows.getChildAt(12)).getText().toString());

        WalletActivity cash = wallet(1);
        page = cash.getWindow().getDecorView();
        // Only the one cash record of 200 fen, plus the footer, makes 2 rows.
        Backend.await(() -> grid(R.id.coin_recycler).getChildCount() == 2);
        assertEquals("+ 2.00", text(grid(R.id.coin_recycler).getChildAt(0), R.id.tv_income_num));
        assertEquals(View.GONE, page.findViewById(R.id.tv_empty).getVisibility());

        for (int i = 0; i < 10; i++) { // a full page more: a refresh pages on again
            record("c" + i, 0, 100, "红包奖励");
        }
        ((QuCoinDetailFragment) cash.getSupportFragmentManager().getFragments().get(0)).refresh();
        // Eleven cash records plus the footer make 12; the 200-fen record is now at row 10, after
        // the ten 100-fen ones.
        Backend.await(() -> grid(R.id.coin_recycler).getChildCount() == 12);
        assertEquals("+ 2.00", text(grid(R.id.coin_recycler).getChildAt(10), R.id.tv_income_num));
    }

    @Test
    public void refusedCashListLeavesPageAsItWas() throws Exception {
        final AtomicInteger asked = new AtomicInteger();
        // Every cash/list request fails with code 0, so the tab's task section never gets data.
        server.on("cash/list", req -> {
            asked.incrementAndGet();
            throw new QubaServer.Fail(0, "维护中");
        });
        open();
        // There is no view to wait on, so the test sleeps to let the request fail and then drains
        // the main looper to run its callback.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(asked.get() > 0);
        // The refusal leaves the task grid empty and the progress text blank instead of showing
        // stale or default values.
        assertEquals(0, grid(R.id.tv_person_recycler).getChildCount());
        assertEquals("", text(page, R.id.tv_ad_progress));
    }
}
