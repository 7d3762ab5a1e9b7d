/*
 * Runs AnswerMoneyActivity and AnswerHomeActivity against the test server. openQuiz builds the
 * quiz and waits until three answer options are laid out. tap clicks the option with matching
 * text, and the result dialog is found through ShadowDialog. The server's users and records maps
 * are read directly to check coins and answer records, so each test starts its own server in setUp
 * and stops it afterwards.
 */
package com.app.quba.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.net.Backend;
import com.app.quba.server.QubaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The music quiz against the stand-in server: question, verdict, coins, login gate; its entry screen. */
@RunWith(RobolectricTestRunner.class)
public class AnswerMoneyTest {

    private QubaServer server;
    private Activity quiz;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openQuiz() throws Exception {
        quiz = Robolectric.buildActivity(AnswerMoneyActivity.class).setup().get();
        // Three laid-out rows mean the first question came back from the server and was bound.
        Backend.await(() -> answers().getChildCount() == 3);
    }

    private RecyclerView answers() {
        return quiz.findViewById(R.id.recycler_question);
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private void tap(String answer) {
        for (int i = 0; i < answers().getChildCount(); i++) {
            TextView option = (TextView) answers().getChildAt(i);
            if (option.getText().toString().equals(answer)) {
                // Every option whose text matches is clicked; when none matches, nothing happens.
                option.performClick();
            }
        }
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private Dialog awaitDialog() throws Exception {
        // The wait requires a dialog that is still showing, because the latest one may be an
        // earlier, dismissed dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void login() throws Exception {
        Backend.login(server);
    }

    private QubaServer.User user() {
        // Takes the first user in the map; each test here logs in at most one.
        return server.users.values().iterator().next();
    }

    @Test
    public void answersAreJudgedPaidAndDoubledByTheServer() throws Exception {
        login();
        // Settling first lets the login's follow-up requests finish, so the quiz opens with a
        // logged-in session.
        Backend.settle();
        openQuiz();
        assertEquals("听旋律，猜歌名", text(R.id.tv_question_title));
        assertEquals("1", text(R.id.tv_music_level));
        assertEquals("/5", text(R.id.tv_progress_all));
        tap("茉莉花");
        Dialog d = awaitDialog();
        assertEquals("答错了，正确答案是《小星星》", dialogText(R.id.next_reward_num));
        assertEquals(0, user().coin);
        // Four seconds of looper time let the dialog's countdown run out before its next-question
        // button is pressed.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        d.findViewById(R.id.tv_next_music).performClick();
        Backend.await(() -> "2".equals(text(R.id.tv_music_level)));
        assertEquals("这段旋律出自哪首儿歌？", text(R.id.tv_question_title));

        tap("两只老虎");
        d = awaitDialog();
        assertEquals("+30 金币", dialogText(R.id.tv_reward));
        assertEquals(30, user().coin);
        // The right answer stores one record and credits 30 coins, where the wrong one credited
        // nothing.
        assertEquals(1, server.records.size());
        // The double button sends the doubling request; afterwards the coin goes from 30 to 60 and
        // the level moves to 3.
        d.findViewById(R.id.tv_answer_right_btn).performClick();
        Backend.await(() -> "3".equals(text(R.id.tv_music_level)) && "60".equals(text(R.id.tv_coin_num)));
        assertEquals(60, user().coin);
        assertEquals("60", text(R.id.tv_coin_num));
        assertEquals("1", text(R.id.tv_total_music));
        assertEquals("1", text(R.id.tv_progress));
    }

    @Test
    public void guestTapGoesToLogin() throws Exception {
        openQuiz();
        tap("小星星");
        // A guest's tap starts the login screen instead of sending the answer, so no record is
        // stored.
        Intent next = Shadows.shadowOf(quiz).getNextStartedActivity();
        assertEquals(AppWXLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.records.isEmpty());
    }

    @Test
    public void answerHomeRulesAndStart() {
        AnswerHomeActivity home = Robolectric.buildActivity(AnswerHomeActivity.class).setup().get();
        assertEquals(home.getString(R.string.answer_money),
                ((TextView) home.findViewById(R.id.tv_title_desc)).getText().toString());
        home.findViewById(R.id.tv_play_rules).performClick();
        assertEquals("答题规则", dialogText(R.id.tv_rule_title));
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.layout_start_answer).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(AnswerMoneyActivity.class.getName(), next.getComponent().getClassName());
    }
}
