/*
 * Logs a user in on the test server, starts the home screen and taps the task tab. It then checks
 * the tab's two child pages, the floating window on the home's decor view, and the sign-in, box
 * and red-packet credits as recorded by the server. A page is chosen by
 * UserSession.switchTabWithSource with a source string, by the tab strip's labels, or by leaving
 * and re-entering the tab. await idles the looper in 16 ms steps through Backend.await until its
 * condition holds.
 */
package com.app.quba.mainhome.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.Home;
import com.app.quba.mainhome.QubaHomeActivity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The home screen's task tab against the stand-in server: its two pages (chosen by the home's
 * broadcasts and the tab strip), the box float on the second page only, the sign-in, the box and
 * the red packet.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    private QubaServer server;
    private QubaHomeActivity home;
    private TaskFragment tab;
    private QubaServer.User user;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        user = Backend.login(server);
        home = Home.start();
        tab = (TaskFragment) Home.tap(home, "key_red_packet");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The rows of page 0 (RedTaskFragment) or 1 (RedTaskFragment2), laid out. */
    private ViewGroup list(int page) {
        // The fragment is matched by exact class, so subclasses are skipped; get() throws while
        // the page is not yet added, and await counts that as not done.
        Fragment f = tab.getChildFragmentManager().getFragments().stream()
                .filter(p -> p.getClass() == (page == 0 ? RedTaskFragment.class : RedTaskFragment2.class)).findFirst().get();
        return f.getView().findViewById(R.id.recycler);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Backend.await(() -> {
            // Each poll advances 16 ms of looper time, so frame callbacks and short delays run
            // between checks.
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
        return home.getWindow().getDecorView().findViewById(R.id.float_window);
    }

    private boolean floatShown() {
        // The window may be absent from the decor view, so a null lookup counts as hidden.
        return floatWindow() != null && floatWindow().getVisibility() == View.VISIBLE;
    }

    /** The home's page broadcast, as the guide dialogs send it. */
    private static void selectPage(String from) {
        // As the tests below show, new_guide_dialog selects the second page and game_guide_dialog
        // the first.
        UserSession.switchTabWithSource("key_red_packet", from);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bothPagesShowTheServersTasksAndTheBoxFloatOnlyOnTheSecond() throws Exception {
        await(() -> list(0).getChildCount() == 2);
        assertEquals("每日红包", ((TextView) ((ViewGroup) list(0).getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("立即签到", text(list(0).getChildAt(1), R.id.tv_sign_btn));

        selectPage("new_guide_dialog");
        await(() -> list(1).getChildCount() == 2 && floatShown());
        assertTrue(tab.getView().findViewById(R.id.tv_tab_box_task).isSelected());
        assertEquals("每日签到", text(list(1).getChildAt(0), R.id.tv_task_title));
        assertEquals("开宝箱", text(list(1).getChildAt(1), R.id.tv_task_title));
        assertEquals("开宝箱", floatWindow().getText().toString());

        selectPage("game_guide_dialog");
        assertTrue(tab.getView().findViewById(R.id.tv_tab_red_task).isSelected());
        // Back on the first page the float is hidden, and a refresh broadcast that reloads the
        // second page must not bring it back.
        assertFalse(floatShown());
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("refresh_redtask")); // the second page reloads
        Backend.settle();
        assertFalse(floatShown());

        selectPage("new_guide_dialog");
        await(this::floatShown);
        // Leaving the tab hides the float; returning shows it again while the second page is still
        // the selected one.
        Home.tap(home, "key_feed_flow");
        assertFalse(floatShown());
        Home.tap(home, "key_red_packet");
        await(this::floatShown);
    }

    @Test
    public void signingInRecordsTheDayAndUpdatesTheRow() throws Exception {
        await(() -> list(0).getChildCount() == 2);
        // The home's guide dialog is noted so the wait below ends only when a newer dialog
        // appears.
        Dialog guide = ShadowDialog.getLatestDialog(); // the home's guide
        list(0).getChildAt(1).findViewById(R.id.tv_sign_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != guide);
        assertEquals(1, server.redTasks.signDays.get(user.userId).size());
        assertEquals(RedTasks.SIGN_COINS[0], user.coin);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        // Once the dialog closes, the row is rebound and its button switches to the watch-video
        // text.
        await(() -> text(list(0).getChildAt(1), R.id.tv_sign_btn).equals("看视频再领金币"));
        assertEquals("看视频再领金币", text(list(0).getChildAt(1), R.id.tv_sign_btn));
    }

    @Test
    public void theBoxAndTheRedPacketCreditTheUser() throws Exception {
        tab.getView().findViewById(R.id.tv_tab_box_task).performClick();
        await(() -> floatShown() && floatWindow().getText().toString().equals("开宝箱"));
        floatWindow().performClick();
        // Opening the box credits BOX_COIN and turns the float into a countdown starting at 3600
        // seconds.
        await(() -> floatWindow().getText().toString().endsWith("秒后开启"));
        assertEquals(RedTasks.BOX_COIN, user.coin);
        assertEquals("3600秒后开启", floatWindow().getText().toString());
        // One second later the box is still locked, so a second tap must not credit again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        floatWindow().performClick();
        assertEquals(RedTasks.BOX_COIN, user.coin);

        tab.getView().findViewById(R.id.tv_tab_red_task).performClick();
        await(() -> list(0).getChildCount() == 2);
        ((ViewGroup) list(0).getChildAt(0)).getChildAt(0).performClick();
        // The first row's first child opens the red-packet dialog, and its open button asks the
        // server, after which the balance equals RED_PACKET_CASH.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_open).performClick();
        await(() -> user.balance > 0);
        assertEquals(QubaServer.RED_PACKET_CASH, user.balance);
    }
}
