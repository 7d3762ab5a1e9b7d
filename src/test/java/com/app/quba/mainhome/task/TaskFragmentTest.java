package com.app.quba.mainhome.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.redtask.RedTaskFragment;
import com.app.quba.mainhome.redtask.RedTaskFragment2;
import com.app.quba.net.Backend;
import com.app.quba.server.QubaServer;
import com.app.quba.server.RedTasks;
import com.app.quba.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The task tab on a live activity against the stand-in server: its two pages, the sign-in, the box and the red packet. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    private QubaServer server;
    private FragmentActivity activity;
    private TaskFragment tab;
    private QubaServer.User user;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.userInfo = null;
        user = Backend.login(server);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab = new TaskFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The rows of page 0 (RedTaskFragment) or 1 (RedTaskFragment2), laid out. */
    private ViewGroup list(int page) {
        Fragment f = tab.getChildFragmentManager().getFragments().stream()
                .filter(p -> p.getClass() == (page == 0 ? RedTaskFragment.class : RedTaskFragment2.class)).findFirst().get();
        return f.getView().findViewById(R.id.recycler);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Backend.await(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            try {
                return done.getAsBoolean();
            } catch (RuntimeException e) {
                return false;
            }
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private TextView floatWindow() {
        return activity.getWindow().getDecorView().findViewById(R.id.float_window);
    }

    @Test
    public void bothPagesShowTheServersTasksAndShowGuideTabSelects() throws Exception {
        await(() -> list(0).getChildCount() == 2);
        assertEquals("每日红包", ((TextView) ((ViewGroup) list(0).getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("立即签到", text(list(0).getChildAt(1), R.id.tv_sign_btn));

        tab.showGuideTab(1);
        await(() -> list(1).getChildCount() == 2 && floatWindow() != null);
        assertTrue(tab.getView().findViewById(R.id.tv_tab_box_task).isSelected());
        assertEquals("每日签到", text(list(1).getChildAt(0), R.id.tv_task_title));
        assertEquals("开宝箱", text(list(1).getChildAt(1), R.id.tv_task_title));
        assertEquals("开宝箱", floatWindow().getText().toString());
        assertEquals(View.VISIBLE, floatWindow().getVisibility());

        tab.showGuideTab(0);
        assertEquals(View.GONE, floatWindow().getVisibility());
        tab.showGuideTab(1);
        await(() -> floatWindow().getVisibility() == View.VISIBLE);
        tab.setUserVisibleHint(false);
        assertEquals(View.GONE, floatWindow().getVisibility());
    }

    @Test
    public void signingInRecordsTheDayAndUpdatesTheRow() throws Exception {
        await(() -> list(0).getChildCount() == 2);
        list(0).getChildAt(1).findViewById(R.id.tv_sign_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, server.redTasks.signDays.get(user.userId).size());
        assertEquals(RedTasks.SIGN_COINS[0], user.coin);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        await(() -> text(list(0).getChildAt(1), R.id.tv_sign_btn).equals("看视频再领金币"));
        assertEquals("看视频再领金币", text(list(0).getChildAt(1), R.id.tv_sign_btn));
    }

    @Test
    public void theBoxAndTheRedPacketCreditTheUser() throws Exception {
        tab.showGuideTab(1);
        await(() -> floatWindow() != null && floatWindow().getText().toString().equals("开宝箱"));
        floatWindow().performClick();
        await(() -> floatWindow().getText().toString().endsWith("秒后开启"));
        assertEquals(RedTasks.BOX_COIN, user.coin);
        assertEquals("3600秒后开启", floatWindow().getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        floatWindow().performClick();
        assertEquals(RedTasks.BOX_COIN, user.coin);

        tab.showGuideTab(0);
        await(() -> list(0).getChildCount() == 2);
        ((ViewGroup) list(0).getChildAt(0)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_open).performClick();
        await(() -> user.balance > 0);
        assertEquals(QubaServer.RED_PACKET_CASH, user.balance);
    }
}
