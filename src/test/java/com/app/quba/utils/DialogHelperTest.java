/*
 * Calls DialogHelper's static builders, RedPacketHelper and LuckyWheelLauncher on a plain
 * Activity. Each test checks a dialog's texts, its timed state changes and what each button
 * triggers. AnswerCallback appends each callback's name to calls, so tests compare the exact order
 * of callbacks. started reads the next activity launched. Every test runs a fresh server; tests
 * that need ads first settle the app's ad-config fetch, and tests that need a session log in
 * through Backend.
 */
package com.app.quba.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.luckywheel.LuckyWheelActivity;
import com.app.quba.luckywheel.LuckyWheelLauncher;
import com.app.quba.luckywheel.smallredpacket.RedPacketHelper;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.game.GamePassInfo;
import com.app.quba.net.Backend;
import com.app.quba.server.QubaServer;
import com.app.quba.task.model.AnswerResult;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The dialogs the app's jobs open, on a live activity: their texts, their countdowns and where each button leads. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private QubaServer server;
    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private final DialogHelper.AnswerCallback answers = new DialogHelper.AnswerCallback() {
        public void onPassed() { calls.add("passed"); }
        public void onSkipped() { calls.add("skipped"); }
        public void onDoubled() { calls.add("doubled"); }
        public void onNext() { calls.add("next"); }
    };

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void prepareAds() throws Exception {
        Backend.settle(); // the app's own fetch of the ad config, sent when it started
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idling after the click runs whatever the handler posted, such as a dismissal or a
        // started activity.
        ShadowLooper.idleMainLooper();
    }

    private static void seconds(int n) {
        // Advances the main looper's clock by n seconds, firing every delayed message that falls
        // due in that span.
        ShadowLooper.idleMainLooper(n, TimeUnit.SECONDS);
    }

    private static AnswerResult answer(String json) {
        // Gson reads leniently, so the unquoted keys and single-quoted strings used below parse.
        return new Gson().fromJson(json, AnswerResult.class);
    }

    private Intent started() {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private void login() throws Exception {
        Backend.login(server);
    }

    @Test
    public void rightAnswerUnlocksNextAfterCountdown() {
        DialogHelper.showAnswerResultDialog(activity, answer("{answerState:1,rewardType:'coin',rewardAmount:30,showDouble:true,"
                + "buttonInfo:{buttonText:'看视频翻倍',nextText:'下一首'}}"), answers);
        Dialog d = latest();
        assertEquals("+30 金币", text(d, R.id.tv_reward));
        assertEquals("看视频翻倍", text(d, R.id.tv_answer_right_btn));
        // The next-step button first shows a 3s countdown and ignores taps. After four seconds it
        // shows nextText, and a tap then dismisses the dialog with onSkipped.
        assertEquals("3s", text(d, R.id.tv_get_reward));
        click(d, R.id.tv_get_reward);
        assertTrue(d.isShowing());
        seconds(4);
        assertEquals("下一首", text(d, R.id.tv_get_reward));
        click(d, R.id.tv_get_reward);
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("skipped"), calls);
    }

    @Test
    public void passedStageShowsCashAndMovesOn() {
        DialogHelper.showAnswerResultDialog(activity, answer("{answerState:1,passState:1,rewardType:'cash',rewardAmount:150,"
                + "buttonInfo:{buttonText:'开心收下'}}"), answers);
        Dialog d = latest();
        // A cash rewardAmount of 150 shows as 1.50, because the amount is in hundredths and is
        // shown with two decimals.
        assertEquals("1.50", text(d, R.id.tv_balance_money));
        assertEquals(" 元现金", text(d, R.id.tv_unit));
        assertEquals("开心收下", text(d, R.id.tv_get_balance));
        click(d, R.id.tv_get_balance);
        assertEquals(Arrays.asList("next"), calls);
    }

    @Test
    public void wrongAnswerOrFailureMovesOn() {
        DialogHelper.showAnswerResultDialog(activity, answer("{answerState:0,buttonInfo:{tipsText:'答错了',buttonText:'看视频复活',nextText:'下一首'}}"), answers);
        Dialog d = latest();
        assertEquals("答错了", text(d, R.id.next_reward_num));
        assertEquals("看视频复活", text(d, R.id.ib_watch_ad));
        seconds(4);
        // Pressing next after the countdown gives the first "next". The failure dialog hides the
        // watch-ad button, and its next button gives the second.
        click(d, R.id.tv_next_music);
        DialogHelper.showAnswerFailDialog(activity, "网络异常", answers);
        d = latest();
        assertEquals("网络异常", text(d, R.id.tv_error_title));
        assertEquals(View.GONE, d.findViewById(R.id.ib_watch_ad).getVisibility());
        click(d, R.id.tv_next_music);
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("next", "next"), calls);
    }

    @Test
    public void ruleGuideAndLoginDialogs() {
        DialogHelper.showAnswerRuleDialog();
        Dialog d = latest();
        assertEquals("答题规则", text(d, R.id.tv_rule_title));
        click(d, R.id.btn_ok);
        assertFalse(d.isShowing());

        // The guide's start button closes it, which fires the supplied dismiss listener.
        DialogHelper.showGuideWithdrawDialog(activity, dialog -> calls.add("guide closed"));
        click(latest(), R.id.tv_start_guess);
        assertEquals(Arrays.asList("guide closed"), calls);

        DialogHelper.showLoginGuideDialog(activity);
        d = latest();
        // The login guide dismisses itself and starts AppWXLoginActivity from the given activity.
        click(d, R.id.tv_red_open);
        assertFalse(d.isShowing());
        assertEquals(AppWXLoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void gamePassCashLeadsToRedPacketTab() throws Exception {
        GamePassInfo info = GamePassInfo.parse(new JSONObject("{rewardType:'cash',cash:250,btnDesc:'去提现'}"));
        DialogHelper.showGamePassDialog(activity, info, null);
        Dialog d = latest();
        // cash 250 shows as +2.50 元, using the same hundredths as the answer dialog.
        assertEquals("+2.50 元", text(d, R.id.tv_reward));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_continue_btn).getVisibility());
        // The button ignores taps until the four-second wait shows btnDesc. A tap then dismisses
        // the dialog, starts the home with from=game_pass_task and finishes the activity.
        click(d, R.id.tv_get_btn);
        assertTrue(d.isShowing());
        seconds(4);
        assertEquals("去提现", text(d, R.id.tv_get_btn));
        click(d, R.id.tv_get_btn);
        assertFalse(d.isShowing());
        Intent home = started();
        assertEquals(QubaHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("game_pass_task", home.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameRewardShowsCloseAfterCountdownAndButtonCallsBack() {
        DialogHelper.showGameRewardDialog(activity, "恭喜获得100金币", "当前金币100", "继续游戏",
                dialog -> calls.add("dismissed"), v -> calls.add("clicked"));
        Dialog d = latest();
        assertEquals("恭喜获得100金币", text(d, R.id.tips1));
        assertEquals("当前金币100", text(d, R.id.reward_content));
        assertEquals("继续游戏", text(d, R.id.tv_get_balance_btn));
        // The close control stays hidden until the countdown ends.
        assertEquals(View.GONE, d.findViewById(R.id.tv_quite).getVisibility());
        seconds(4);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_quite).getVisibility());
        click(d, R.id.get_balance_container);
        // Tapping the container fires the click listener first, then dismisses the dialog, which
        // fires the dismiss listener.
        assertEquals(Arrays.asList("clicked", "dismissed"), calls);
    }

    @Test
    public void quitAppAndPermissionDialogs() {
        // This dialog is built without an activity argument and shown directly; tv_quit_app runs
        // the given listener.
        DialogHelper.createQuitAppDialog("您获得1次看视频领海量金币的机会", 113, "领海量金币", true, v -> calls.add("quit")).show();
        Dialog d = latest();
        assertEquals("您获得1次看视频领海量金币的机会", text(d, R.id.tv_reward_info));
        assertEquals("领海量金币", text(d, R.id.tv_get_balance_btn));
        click(d, R.id.tv_quit_app);
        assertEquals(Arrays.asList("quit"), calls);

        DialogHelper.createPermissionNeverAskDialog(activity, activity.getString(R.string.dialog_permission_main_content)).show();
        d = latest();
        assertEquals("为了正常使用，请在设置中打开存储、位置和电话权限。", text(d, R.id.tv_permisstion_content));
        // OK dismisses the dialog and opens the settings details page for this package through a
        // package: URI.
        click(d, R.id.btn_ok);
        assertFalse(d.isShowing());
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void answerVideosReviveAndDouble() throws Exception {
        prepareAds();
        login();
        // A record owned by the logged-in user is placed in the server so the doubling request for
        // r1 has a record to mark.
        QubaServer.Record record = new QubaServer.Record();
        record.recordId = "r1";
        record.userId = UserSession.getUserId();
        record.coin = 30;
        server.records.put("r1", record);

        DialogHelper.showAnswerResultDialog(activity, answer("{answerState:0,buttonInfo:{buttonText:'看视频复活'}}"), answers);
        // The two video buttons together report passed, then doubled, and the double button also
        // shows a toast.
        click(latest(), R.id.ib_watch_ad);
        DialogHelper.showAnswerResultDialog(activity, answer("{answerState:1,rewardType:'coin',rewardAmount:30,showDouble:true,"
                + "buttonInfo:{buttonText:'看视频翻倍'},doubleInfo:{taskId:'t1',recordId:'r1'}}"), answers);
        click(latest(), R.id.tv_answer_right_btn);
        assertEquals("看完视频即可获得翻倍奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("passed", "doubled"), calls);
        // The doubling request is asynchronous, so the test waits until the server marks the
        // record.
        Backend.await(() -> record.doubled);
        assertTrue(record.doubled);
    }

    @Test
    public void signInRewardCountsDownThenPlaysVideo() throws Exception {
        prepareAds();
        // The reward text is HTML, so the bold tags do not appear in the shown text.
        Dialog d = DialogHelper.createAdRewardDialog(0, "明天签到可得<b>50</b>金币", "签到成功", 30, "看视频再领", "signed_ad_video",
                o -> calls.add("video " + o), dialog -> calls.add("dismissed"), true, 0, 0);
        d.show();
        assertEquals("+30", text(d, R.id.tv_reward_num));
        assertEquals("签到成功", text(d, R.id.tv_reward_title));
        assertEquals("明天签到可得50金币", text(d, R.id.tv_next_reward_info));
        assertEquals(View.GONE, d.findViewById(R.id.tv_quite).getVisibility());
        seconds(4);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_quite).getVisibility());
        // The main button dismisses first, then passes the tag string to the video callback.
        click(d, R.id.tv_get_balance_btn);
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("dismissed", "video signed_ad_video"), calls);
    }

    @Test
    public void redPacketOpensOncePerDay() throws Exception {
        // Without a session, the red packet opens the login screen instead of a dialog.
        RedPacketHelper.getInstance().showRedPacket(activity, null);
        assertEquals(AppWXLoginActivity.class.getName(), started().getComponent().getClassName());
        login();
        // The first open credits the red packet and shows the amount in a custom toast view. The
        // second, on the same day, shows a plain text toast, so the check reads whichever form
        // appeared.
        for (String shown : new String[]{"+1.00元", "今天的红包已经领过了"}) {
            RedPacketHelper.getInstance().showRedPacket(activity, null);
            Dialog d = latest();
            assertEquals(UserSession.userInfo.nickname, text(d, R.id.tv_name));
            click(d, R.id.iv_open);
            Backend.await(() -> !d.isShowing());
            assertFalse(d.isShowing());
            View toast = ShadowToast.getLatestToast().getView();
            assertEquals(shown, toast == null ? ShadowToast.getTextOfLatestToast()
                    : ((TextView) toast.findViewById(R.id.tv_reward_coin)).getText().toString());
        }
        // Two opens credit RED_PACKET_CASH only once.
        assertEquals(QubaServer.RED_PACKET_CASH, server.users.get(UserSession.getUserId()).balance);
    }

    @Test
    public void luckyWheelDrawsAPrize() throws Exception {
        login();
        // Constructing the launcher starts an activity whose intent carries the game id, and the
        // wheel is then built from that intent.
        new LuckyWheelLauncher("game1", "withdraw");
        Intent intent = started();
        assertEquals("game1", intent.getStringExtra("gameId"));
        Activity wheel = Robolectric.buildActivity(LuckyWheelActivity.class, intent).setup().get();
        wheel.findViewById(R.id.tv_lucky_start).performClick();
        Backend.await(() -> latest() != null && latest().isShowing());
        Dialog d = latest();
        assertEquals("恭喜抽中", text(d, R.id.tv_reward_title));
        // The dialog shows the first LOTTERY_COINS entry, and its button leaves the user credited
        // with that same amount.
        assertEquals("+" + QubaServer.LOTTERY_COINS[0], text(d, R.id.tv_reward_num));
        click(d, R.id.tv_immediately_open);
        assertFalse(d.isShowing());
        assertEquals(QubaServer.LOTTERY_COINS[0], server.users.get(UserSession.getUserId()).coin);
    }
}
