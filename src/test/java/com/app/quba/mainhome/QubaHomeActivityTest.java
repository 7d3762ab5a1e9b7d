/*
 * Exercises QubaHomeActivity against a local QubaServer that each test starts. It covers tab
 * switching by bar tap and by UserSession broadcast, the login gate on the red-packet tab, ad
 * slots loaded at start, and the quiz's reward dialog and double-reward video. It also covers a
 * game session's play-time report and the game tab's week of day rewards. Server round trips are
 * awaited through Backend. frames advances the main looper's clock, so posted work and countdowns
 * run between checks. Dialogs are found by a view id they contain, not by their class.
 */
package com.app.quba.mainhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.ad.TtAdHelper;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.luckywheel.LuckyWheelActivity;
import com.app.quba.mainhome.game.GameFragment;
import com.app.quba.mainhome.mine.PersonFragment2;
import com.app.quba.mainhome.smallvideo.VideoRecommendFragment;
import com.app.quba.mainhome.task.TaskFragment;
import com.app.quba.net.Backend;
import com.app.quba.server.QubaServer;
import com.app.quba.server.Quiz;
import com.app.quba.task.AnswerMoneyFragment;
import com.app.quba.utils.UserSession;
import com.app.quba.view.BottomNavigationView;
import com.app.qucaicai.wxapi.WXEntryActivity;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The home screen: its tabs, the tab broadcast, the back key, a game session's report and the game tab's day reward. */
@RunWith(RobolectricTestRunner.class)
public class QubaHomeActivityTest {

    private QubaServer server;
    /**
     * start sets this, and the pager and tab helpers read it, so they need start to have run
     * first.
     */
    private ActivityController<QubaHomeActivity> home;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private QubaHomeActivity start() {
        home = Robolectric.buildActivity(QubaHomeActivity.class).setup();
        return home.get();
    }

    private void login() throws Exception {
        // Logs the user in through the server directly, without the WeChat screens.
        Backend.login(server);
    }

    private ViewPager pager() {
        return home.get().findViewById(R.id.view_pager);
    }

    private View tab(int index) {
        // The bar's children are the tab views in display order: index 0 is the quiz tab and index
        // 4 the person tab.
        return ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).getChildAt(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The last shown dialog that holds the view id, or null. */
    private static View dialog(int id) {
        View found = null;
        // Scans every dialog shown so far and keeps the last one still showing that holds the id,
        // so a newer dialog wins over an older one left open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                // Returns the dialog's decor view so callers can look up other ids in the same
                // dialog.
                found = d.getWindow().getDecorView();
            }
        }
        return found;
    }

    /** A logged-in user's game tab, with the week's day rewards from the server laid out. */
    private RecyclerView gameDays() throws Exception {
        login();
        start();
        // The tab is opened only after login and start. The wait then holds until all seven days
        // are in the adapter, and frames lays out their rows.
        tab(1).performClick();
        RecyclerView days = home.get().findViewById(R.id.recycler_days);
        Backend.await(() -> days.getAdapter().getItemCount() == 7);
        frames();
        return days;
    }

    private static void frames() {
        // Advances the main looper by 100 ms, running posted and delayed work that falls due by
        // then.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aNewHomeSwitchesToTheTabAnEarlierHomeWasLeftOn() {
        assertTrue(Home.tap(start(), "key_video_page") instanceof VideoRecommendFragment);
        // A second activity is built while the first still lives, as when the app starts again,
        // and the tab tap must work on it too.
        assertTrue(Home.tap(start(), "key_video_page") instanceof VideoRecommendFragment); // the app started again
    }

    @Test
    public void startShowsTheFiveTabsOnTheQuizPage() {
        start();
        String[] titles = {"猜歌", "游戏", "红包", "视频", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tab(i)).getText().toString());
        }
        // A fresh start sits on page 0 with that tab selected, and the quiz's start dialog is
        // already showing.
        assertEquals(0, pager().getCurrentItem());
        assertTrue(tab(0).isSelected());
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager().getAdapter();
        assertEquals(5, pages.getCount());
        assertTrue(pages.getItem(0) instanceof AnswerMoneyFragment);
        assertTrue(pages.getItem(1) instanceof GameFragment);
        assertTrue(pages.getItem(2) instanceof TaskFragment);
        assertTrue(pages.getItem(3) instanceof VideoRecommendFragment);
        assertTrue(pages.getItem(4) instanceof PersonFragment2);
        assertEquals("开始猜歌", text(dialog(R.id.tv_start_guess), R.id.tv_start_guess));
    }

    @Test
    public void theAppsOwnStartFillsTheAdSlotsFromTheServer() throws Exception {
        // Only this server has slot 3001, so the code id read back for it can only come from the
        // server's answer.
        server.ads.positions.put(3001, new Object[]{"start_check", 0}); // a slot only this server has
        start();
        // settle lets the start-up request finish before the slot is read.
        Backend.settle();
        assertEquals("93001", TtAdHelper.getCodeId(3001));
    }

    @Test
    public void wechatsAnswerAndLaterHomeStartsReachTheRunningApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Resolving the package's .wxapi.WXEntryActivity name proves that WeChat's answer reaches
        // WXEntryActivity. The home's singleTask launch mode makes later starts reuse the running
        // instance.
        Intent wx = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        assertEquals(WXEntryActivity.class.getName(), pm.resolveActivity(wx, 0).activityInfo.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, pm.getActivityInfo(new ComponentName(app, QubaHomeActivity.class), 0).launchMode);
    }

    @Test
    public void aLoginFromTheQuizLoadsTheUsersOwnQuestion() throws Exception {
        start();
        RecyclerView answers = home.get().findViewById(R.id.recycler_question);
        Backend.await(() -> answers.getChildCount() > 0);
        // Logged out, the first click only starts the login screen. After login, the same row
        // answers the user's own question.
        answers.getChildAt(0).performClick();
        assertEquals(AppWXLoginActivity.class.getName(), Shadows.shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        login();
        Backend.settle();
        answers.getChildAt(0).performClick(); // 小星星, the right answer
        Backend.await(() -> dialog(R.id.tv_reward) != null);
        // The reward dialog shows the coins credited for the right answer.
        assertEquals("+30 金币", text(dialog(R.id.tv_reward), R.id.tv_reward));
    }

    @Test
    public void theServersWithdrawDaysAreTaggedAndClaimingOneOpensTheLuckyWheel() throws Exception {
        RecyclerView days = gameDays();
        int today = -1;
        for (int i = 0; i < 7; i++) {
            View row = days.findViewHolderForAdapterPosition(i).itemView;
            boolean withdrawable = server.withdrawDays.containsKey(QubaServer.WEEK_DAYS[i]);
            // A day shows the withdraw icon, carrying the server's tag, only when the server lists
            // that day as withdrawable. Otherwise the icon is gone and has no text.
            assertEquals(QubaServer.WEEK_DAYS[i], withdrawable ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_tixian_icon).getVisibility());
            assertEquals(withdrawable ? QubaServer.WITHDRAW_TAG : "", text(row, R.id.iv_tixian_icon));
            // The row labelled with the claim text is today's; the loop keeps the last one that
            // matches.
            today = "领取奖励".equals(text(row, R.id.tv_day)) ? i : today;
        }
        // Marking today as withdrawable, with a lottery type, makes the claim open the lucky wheel
        // with that type as its lotteryType extra.
        server.withdrawDays.put(QubaServer.WEEK_DAYS[today], "game_wheel_today");
        days.findViewHolderForAdapterPosition(today).itemView.performClick();
        Backend.await(() -> dialog(R.id.get_balance_container) != null);
        dialog(R.id.get_balance_container).findViewById(R.id.get_balance_container).performClick();
        Intent wheel = Shadows.shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LuckyWheelActivity.class.getName(), wheel.getComponent().getClassName());
        assertEquals("game_wheel_today", wheel.getStringExtra("lotteryType"));
    }

    @Test
    public void rightAnswersShowTheBannerAndAMarkedOneForcesTheDoubleVideo() throws Exception {
        login();
        start();
        RecyclerView answers = home.get().findViewById(R.id.recycler_question);
        // Repeating the second question as the third gives three rounds. Round n 0 has no forced
        // video, n 1 is forced and watched, and n 2 is forced and skipped.
        server.quiz.bank.questions.add(2, server.quiz.bank.questions.get(1)); // the second again: its video the user skips
        for (int n = 0; n < 3; n++) { // the bank's first question is not marked forceVideo, the second is
            Quiz.Question q = server.quiz.bank.questions.get(n);
            // Polls with frames until the answers show and the server's current question for this
            // user is q, so no click lands on the previous question.
            Backend.await(() -> { frames(); return answers.getChildCount() > 0 && server.quiz.players.get(UserSession.getUserId()).current == q; });
            for (int i = 0; i < answers.getChildCount(); i++) {
                // q.right is a 1-based index into q.answers; for example, right "2" picks
                // answers.get(1).
                if (((TextView) answers.getChildAt(i)).getText().toString().equals(q.answers.get(Integer.parseInt(q.right) - 1).answerText)) {
                    answers.getChildAt(i).performClick();
                }
            }
            Backend.await(() -> dialog(R.id.withdraw_success_ad_banner) != null
                    && ((ViewGroup) dialog(R.id.withdraw_success_ad_banner).findViewById(R.id.withdraw_success_ad_banner)).getChildCount() > 0);
            View right = dialog(R.id.withdraw_success_ad_banner);
            // The banner's first child must be an ad view whose text starts with the slot's
            // prefix.
            assertTrue(((TextView) ((ViewGroup) right.findViewById(R.id.withdraw_success_ad_banner)).getChildAt(0)).getText().toString().startsWith("广告 9220-"));
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the countdown
            // skipNext makes the next reward video end as skipped; only the third round sets it.
            TTRewardVideoAd.skipNext = n == 2;
            right.findViewById(R.id.tv_get_reward).performClick();
            Backend.settle();
            // The record for round n is keyed as userId-answer-(n+1). Only round 2's record is
            // doubled: round 1 had no forced video, and round 3's video was skipped.
            assertEquals(n == 1, server.records.get(UserSession.getUserId() + "-answer-" + (n + 1)).doubled);
        }
        assertEquals("跳过视频,获取翻倍奖励失败", ShadowToast.getTextOfLatestToast());
        // The level display reaching 4 after three answers shows that the quiz went on past the
        // failed double.
        Backend.await(() -> { frames(); return "4".equals(text(home.get().getWindow().getDecorView(), R.id.tv_music_level)); });
        assertEquals("4", text(home.get().getWindow().getDecorView(), R.id.tv_music_level)); // the quiz goes on
    }

    @Test
    public void redPacketTabAsksForLoginFirst() throws Exception {
        start();
        // Logged out, the tab click starts login and the pager stays on page 0. After login, the
        // same click switches to the tab.
        tab(2).performClick();
        assertEquals(AppWXLoginActivity.class.getName(), Shadows.shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, pager().getCurrentItem());
        login();
        tab(2).performClick();
        assertEquals(2, pager().getCurrentItem());
        assertTrue(tab(2).isSelected());
    }

    @Test
    public void tabBroadcastMovesPagerAndBar() {
        start();
        // switchTab sends the tab key through UserSession, and idling the looper delivers it. The
        // pager and the bar must both follow.
        UserSession.switchTab("key_person_center");
        ShadowLooper.idleMainLooper();
        assertEquals(4, pager().getCurrentItem());
        assertTrue(tab(4).isSelected());
        UserSession.switchTab("key_video_page");
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager().getCurrentItem());
        assertTrue(tab(3).isSelected());
    }

    @Test
    public void backTwiceGoesToTheLauncher() {
        QubaHomeActivity activity = start();
        // The first back press only shows a toast and starts nothing. The second starts the
        // launcher's home intent.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertTrue(Shadows.shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void gameExitReportsSignedPlayTimeAndShowsPassDialog() throws Exception {
        login();
        start();
        CmGameSdk.startH5Game("2048");
        // The game SDK starts its activity from the application, so the intent is taken from the
        // application's shadow.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        // Advances the test clock by 90 s, which the report must carry as the play time "90".
        SystemClock.sleep(90_000);
        game.pause().stop().destroy();
        // Bringing the home back to the front after the game closes is when it reports the session
        // and shows the pass dialog.
        home.pause().resume();
        Backend.await(() -> dialog(R.id.tv_get_btn) != null);
        QubaServer.Play play = server.plays.get(0);
        assertEquals("2048", play.gameId);
        assertEquals("90", play.playTime);
        QubaServer.User user = server.users.get(UserSession.getUserId());
        // The new user starts with no coins, so its balance equals exactly one GAME_MINUTE_COIN,
        // and an account record now exists.
        assertEquals(QubaServer.GAME_MINUTE_COIN, user.coin);
        assertNotNull(user.account);
        assertEquals("+" + QubaServer.GAME_MINUTE_COIN + " 金币", text(dialog(R.id.tv_get_btn), R.id.tv_reward));
    }

    @Test
    public void todaysGameRewardIsClaimedOnTheGameTab() throws Exception {
        RecyclerView days = gameDays();
        assertEquals("猜歌 · 每日奖励", text(home.get().getWindow().getDecorView(), R.id.tv_game_name));
        int position = -1;
        for (int i = 0; i < days.getChildCount(); i++) {
            // Today is the row labelled with the claim text; the loop keeps the last match.
            if ("领取奖励".equals(text(days.getChildAt(i), R.id.tv_day))) {
                position = i;
            }
        }
        days.getChildAt(position).performClick();
        Backend.await(() -> dialog(R.id.tips1) != null);
        // The claim credits GAME_REWARD_COIN, both in the dialog text and on the server's user
        // record.
        assertEquals("恭喜获得" + QubaServer.GAME_REWARD_COIN + "金币", text(dialog(R.id.tips1), R.id.tips1));
        assertEquals(QubaServer.GAME_REWARD_COIN, server.users.get(UserSession.getUserId()).coin);
        // Copied into an effectively final local so the lambda below can read it. After the claim,
        // that row's label changes to the double-reward offer.
        int today = position;
        Backend.await(() -> { frames(); return "点击翻倍".equals(text(days.findViewHolderForAdapterPosition(today).itemView, R.id.tv_day)); });
        assertEquals("点击翻倍", text(days.findViewHolderForAdapterPosition(today).itemView, R.id.tv_day));
    }
}
