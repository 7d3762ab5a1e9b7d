/*
 * Drives the WeChat login from start to finish under Robolectric, against a local QubaServer that
 * each test starts fresh. The path runs from the login screen's button, through a SendAuth
 * response handed to WXEntryActivity, to the server round trip that makes a user or refuses the
 * code. The outcome arrives asynchronously, so each test first waits on Backend.await for a
 * session listener call or a toast. Only then does it check the server's records and UserSession's
 * static state.
 */
package com.app.quba.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.widget.Button;

import com.app.quba.R;
import com.app.quba.net.Backend;
import com.app.quba.server.QubaServer;
import com.app.quba.utils.UserSession;
import com.app.qucaicai.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    /**
     * The refusal test reassigns this after stopping the server, so tearDown always stops the
     * instance that was started last.
     */
    private QubaServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** WeChat's part: the authorization answer with a code, handed to the entry activity. */
    private WXEntryActivity answerWithCode(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // setup() takes the entry activity through its creation lifecycle before onResp runs, so
        // the response reaches a started activity, as it would when WeChat opens it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void wechatCodeLogsInAsTheServersNewUser() throws Exception {
        ActivityController<AppWXLoginActivity> login = Robolectric.buildActivity(AppWXLoginActivity.class).setup();
        Button button = login.get().findViewById(R.id.btn_wx_login);
        assertEquals("微信一键登录", button.getText().toString());
        // No WeChat app is present, so the click ends in the expected toast and the login screen
        // stays open.
        button.performClick(); // SendAuth.Req goes to the SDK; no WeChat app is here to take it
        assertEquals("无法打开微信，请确认已安装微信", ShadowToast.getTextOfLatestToast());
        final List<Boolean> toldOnMain = new ArrayList<>();
        // The listener adds one boolean per call. The value is true only for state 1 reported on
        // the main looper, so a call from another thread or with another state fails the later
        // check.
        UserSession.getInstance().addListener(state -> toldOnMain.add(state == 1 && Looper.myLooper() == Looper.getMainLooper()));
        assertFalse(UserSession.isLoggedIn());

        // The entry activity finishes as soon as it passes the code on. The login result comes
        // later, which is why the next line waits on the listener.
        assertTrue(answerWithCode("wx-code-1").isFinishing());
        Backend.await(() -> !toldOnMain.isEmpty());

        assertEquals(1, server.users.size());
        QubaServer.User made = server.users.values().iterator().next();
        assertTrue(UserSession.isLoggedIn());
        assertEquals(made.userId, UserSession.getUserId());
        assertEquals(made.nickname, UserSession.userInfo.nickname);
        assertEquals(made.token, UserSession.getToken());
        assertTrue(toldOnMain.get(0));
        // The token must also be written under the "user" key of the session's preferences file,
        // not only held in memory.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("file_user_session", Context.MODE_PRIVATE)
                .getString("user", "").contains(made.token));
        // The login screen closes once the session is set.
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void refusedOrUnreachableLoginLeavesUserLoggedOut() throws Exception {
        // Marking the code as used in advance makes the server refuse it, which covers the
        // server's refusal path.
        server.usedCodes.add("spent");
        answerWithCode("spent");
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录失败：授权码已使用", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the request fails before any answer. The assertion checks only
        // the toast's prefix, not the whole message.
        server.stop();
        answerWithCode("wx-code-2");
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertFalse(UserSession.isLoggedIn());
        assertTrue(server.users.isEmpty());
        // A new server is started so that tearDown has a running instance to stop.
        server = Backend.start();
    }
}
