/*
 * Points ApiClient at a freshly started QubaServer and pumps Robolectric's main looper while real
 * HTTP calls finish on other threads. Tests call start first, then wait with await or settle, and
 * use login to obtain a user.
 */
package com.app.quba.net;

import com.app.quba.server.QubaServer;
import com.app.quba.utils.UserSession;
import com.app.qucaicai.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Tests' backend: the stand-in server on a free loopback port, with ApiClient pointed at it. */
public final class Backend {

    public static QubaServer start() throws Exception {
        QubaServer server = new QubaServer().start();
        ApiClient.setBaseUrl(server.url());
        return server;
    }

    /** Runs the main looper until done holds (answers arrive from OkHttp's threads), at most 15 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The 15 s limit is wall-clock time. On timeout the loop just stops without failing,
        // leaving the caller's assertion to report it.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping gives the network threads real time, and idling then runs the callbacks
            // they posted.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main looper until every request sent so far has had its answer handled there. */
    public static void settle() throws InterruptedException {
        // Only calls still in OkHttp's dispatcher are counted; the extra idle runs callbacks
        // posted as the last call ended.
        await(() -> ApiClient.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** WeChat's part of a login: a fresh code handed to WXEntryActivity; the server's user made. */
    public static QubaServer.User login(QubaServer server) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-" + System.nanoTime();
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        await(UserSession::isLoggedIn);
        return server.users.get(UserSession.getUserId());
    }
}
