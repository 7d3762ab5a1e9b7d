/*
 * Checks three RecyclerView adapters from the mine area outside their fragments: each test puts an
 * adapter on the bare list that setUp places in a plain Activity. The person list is fed PAGE
 * through PersonItem.parseList, and its five sections become rows 0 to 4 in order. row lays the
 * list out at 1080 by 1920 before it returns the view at a position, and clickAndGetStarted turns
 * a tap into the class of the activity it started. Logged-in tests change the server's user and
 * wait for UserSession before binding, because the header reads the session when its row binds.
 */
package com.app.quba.mainhome.mine.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.SettingActivity;
import com.app.quba.luckywheel.LuckyWheelActivity;
import com.app.quba.mainhome.feedflow.NewsActivity;
import com.app.quba.mainhome.task.music.CgMusicTask;
import com.app.quba.mainhome.task.music.CgMusicTaskAdapter;
import com.app.quba.net.Backend;
import com.app.quba.personal.UserInfoActivity;
import com.app.quba.server.QubaServer;
import com.app.quba.server.Quiz;
import com.app.quba.utils.UserSession;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The person list, the task-day row and the music task rows, each in a RecyclerView on a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class PersonListTest {

    /**
     * One person-list page: a user header, a banner of three entries of which only the first has a
     * game_id, one category tile, one game tile and one common tile.
     */
    private static final String PAGE = "{\"code\":1,\"data\":{\"user_info\":{\"type\":0},"
            + "\"banner_info\":{\"type\":2,\"banner_list_info\":[{\"id\":1,\"game_id\":\"g1\"},{\"id\":2},{\"id\":3}]},"
            + "\"category_info\":{\"type\":3,\"category_list_info\":[{\"id\":1,\"name\":\"资讯\"}]},"
            + "\"game_info\":{\"type\":4,\"game_list_info\":[{\"id\":0,\"name\":\"幸运转盘\"}]},"
            + "\"common_info\":{\"type\":5,\"common_list_info\":[{\"type\":\"setting\",\"name\":\"设置\"}]}}}";

    private QubaServer server;
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // A plain Activity with no layout of its own, so the adapters' rows are the only views
        // under test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View row(int position) {
        // Both sizes are exact, so the list always lays out a screen-sized area;
        // findViewByPosition returns null for any position outside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Runs the main looper for ms, letting the pager's page scrolls finish as drawing would. */
    private static void idle(ViewPager pager, int ms) {
        // ms is run in 100 ms steps and any remainder is dropped; calling computeScroll after each
        // step moves the pager's scroller on, since nothing draws under Robolectric.
        for (int i = 0; i < ms / 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
    }

    private Class<?> clickAndGetStarted(View view) {
        view.performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // Returns null when the tap started no activity.
        return intent == null ? null : Shadows.shadowOf(intent).getIntentClass();
    }

    @Test
    public void personListShowsUserBannerAndOpensTiles() throws Exception {
        QubaServer.User user = Backend.login(server);
        user.coin = 1234;
        user.balance = 250;
        UserSession.getInstance().refreshUser();
        Backend.await(() -> UserSession.userInfo.coin == 1234);
        PersonListAdapter adapter = new PersonListAdapter(activity);
        list.setAdapter(adapter);
        adapter.setItems(PersonItem.parseList(PAGE));

        View header = row(0);
        assertEquals("1234", ((TextView) header.findViewById(R.id.tv_coin)).getText().toString());
        // 250 fen is shown as 2.50.
        assertEquals("2.50", ((TextView) header.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("点击复制邀请码：" + user.inviteCode, ((TextView) header.findViewById(R.id.tv_invite_code)).getText().toString());
        assertEquals(UserInfoActivity.class, clickAndGetStarted(header.findViewById(R.id.layout_user_info)));
        // UserInfoActivity is built on its own to check that it shows the server user's nickname.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(user.nickname, ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());

        ViewPager pager = row(1).findViewById(R.id.banner_view_pager);
        assertEquals(0, pager.getCurrentItem());
        // 2500 ms is enough for exactly one automatic turn, from page 0 to page 1.
        idle(pager, 2500);
        assertEquals(1, pager.getCurrentItem());
        // A swipe pages once, and the rotation then goes on one page at a time.
        View banner = row(1).findViewById(R.id.bannerView);
        int w = banner.getWidth();
        long t = SystemClock.uptimeMillis();
        // A drag from 90% to 10% of the width in 10 ms steps, 80% of the width in 90 ms, turns
        // exactly one page, from 1 to 2.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 10, 0));
        for (int i = 1; i <= 8; i++) {
            banner.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), 10, 0));
        }
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, 10, 0));
        assertEquals(2, pager.getCurrentItem());
        idle(pager, 2000);
        assertEquals(3, pager.getCurrentItem());

        RecyclerView categories = row(2).findViewById(R.id.recycleView);
        assertEquals(NewsActivity.class, clickAndGetStarted(categories.getChildAt(0)));
        RecyclerView games = row(3).findViewById(R.id.recycleView);
        assertEquals(LuckyWheelActivity.class, clickAndGetStarted(games.getChildAt(0)));
        RecyclerView common = row(4).findViewById(R.id.recycleView);
        assertEquals(SettingActivity.class, clickAndGetStarted(common.getChildAt(0)));

        // Logged out, the header drops the last user's invite line.
        UserSession.userInfo = null;
        // Only row 0 is rebound, which is enough because the header reads UserSession when it
        // binds.
        adapter.notifyItemChanged(0);
        header = row(0);
        assertEquals("0", ((TextView) header.findViewById(R.id.tv_coin)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.tv_invite_code).getVisibility());
    }

    @Test
    public void taskDaysMarkTheDoneDays() {
        // A day with status 1 counts as done; the second day keeps the default status and counts
        // as not done.
        TaskItem.TaskDay done = new TaskItem.TaskDay();
        done.day = 1;
        done.status = 1;
        TaskItem.TaskDay todo = new TaskItem.TaskDay();
        todo.day = 2;
        list.setAdapter(new DateTaskAdapter(activity, Arrays.asList(done, todo)));
        TextView first = row(0).findViewById(R.id.tv_date);
        assertEquals("第1天", first.getText().toString());
        // The done day gets the colour #c30409 and a selected left line, while the day not yet
        // done has its round mark unselected.
        assertEquals(Color.parseColor("#c30409"), first.getCurrentTextColor());
        assertTrue(row(0).findViewById(R.id.line_left).isSelected());
        assertEquals(false, row(1).findViewById(R.id.line_round).isSelected());
    }

    @Test
    public void musicTaskClaimsItsRewardOnce() throws Exception {
        QubaServer.User user = Backend.login(server);
        // A quiz player with 3 right answers is stored on the server under this user's id.
        Quiz.Player player = new Quiz.Player();
        player.right = 3;
        server.quiz.players.put(user.userId, player);
        // Three tasks, each with now_level 3: one needs 3 and can be claimed, one needs 10 and is
        // unfinished, and one needs 0.
        list.setAdapter(new CgMusicTaskAdapter(activity, Arrays.asList(task("cg_3", 3, 1), task("cg_10", 10, 0), task("cg_0", 0, 1))));

        View claimable = row(0);
        assertEquals("3/3", ((TextView) claimable.findViewById(R.id.tv_progress)).getText().toString());
        // 3 of 3 fills the bar to 100.
        assertEquals(100, ((ProgressBar) claimable.findViewById(R.id.task_progress)).getProgress());
        claimable.findViewById(R.id.tv_task_continue).performClick();
        // The claim shows up on the server as a record for the task's reward of 50 coins.
        Backend.await(() -> server.records.values().stream().anyMatch(r -> "猜歌任务奖励".equals(r.desc) && r.coin == 50));
        assertEquals(50, user.coin);
        // A second tap on the same row must not pay again; with nothing to wait on, the test
        // sleeps and drains the looper, then finds the coins unchanged.
        claimable.findViewById(R.id.tv_task_continue).performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(50, user.coin);

        View unfinished = row(1);
        // 3 of 10 gives 30.
        assertEquals(30, ((ProgressBar) unfinished.findViewById(R.id.task_progress)).getProgress());
        unfinished.findViewById(R.id.tv_task_continue).performClick();
        // 10 - 3 = 7 still needed, so the tap gives a toast instead of a claim.
        assertEquals("还差7即可领取奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(100, ((ProgressBar) row(2).findViewById(R.id.task_progress)).getProgress()); // no level needed
    }

    /**
     * Builds a task worth 50 coins with now_level 3; status 0 gets the to-do button text and any
     * other status the claim text.
     */
    private static CgMusicTask task(String id, int needLevel, int status) {
        CgMusicTask task = new CgMusicTask();
        task.id = id;
        task.title = "猜对" + needLevel + "首歌";
        task.reward = "50";
        task.rewardType = "coin";
        task.need_level = needLevel;
        task.now_level = 3;
        task.btnInfo = status == 0 ? "去完成" : "领取奖励";
        task.status = status;
        return task;
    }
}
