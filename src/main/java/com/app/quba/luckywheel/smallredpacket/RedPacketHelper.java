/*
 * Routes a tap on the red-packet icon through one shared helper: a session that is logged in and
 * has user info opens the red-packet dialog, and any other session opens the login screen.
 */
package com.app.quba.luckywheel.smallredpacket;

import android.content.Context;
import android.view.View;

import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.utils.DialogHelper;
import com.app.quba.utils.UserSession;

/**
 * The quiz page's red-packet icon: a signed-in user gets the red-packet dialog, anyone else the
 * login screen first.
 */
public class RedPacketHelper {
    private static RedPacketHelper instance;

    /**
     * Lazily creates the one instance; synchronized so two first calls cannot build two.
     */
    public static synchronized RedPacketHelper getInstance() {
        if (instance == null) {
            instance = new RedPacketHelper();
        }
        return instance;
    }

    public void showRedPacket(Context context, View anchor) {
        // Both checks must pass, so a logged-in flag with a null userInfo still goes to login.
        if (!UserSession.isLoggedIn() || UserSession.userInfo == null) {
            AppWXLoginActivity.start(context);
            return;
        }
        DialogHelper.showRedPacketDialog(context);
    }
}
