/*
 * Holds the signed-in user in static fields. They are restored from saved JSON whenever a session
 * object is built, and changed only through setUser after a login or refresh. Static helpers such
 * as isLoggedIn call getInstance first, so the saved user loads on first use. Reward calls and the
 * answer and event hooks all end in refreshUser, which saves the reloaded user and tells every
 * listener. Tab switching is a separate local broadcast.
 */
package com.app.quba.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.base.QubaApplication;
import com.app.quba.callback.ResultCallback;
import com.app.quba.mainhome.task.event.MainHomeEvent;
import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.net.ResponseCallback;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user: logged in once the server's WeChat login has answered with a user, whose
 * data (token included) is kept in SharedPreferences until the app's next start. Listeners hear
 * of every change with state 1 (user changed); a login also posts a MainHomeEvent.
 */
public class UserSession {

    private static final String PREFS = "file_user_session";
    private static final String KEY_USER = "user";

    private static UserSession instance;

    /**
     * Shared by all instances: each new session overwrites userInfo and account from the saved
     * data and sets isGuest back to false.
     */
    public static UserInfo userInfo;
    public static boolean isGuest;
    public static String account;
    public static boolean clicked;
    public static boolean gameGuideShown;

    private final Context context;
    /**
     * Listeners live on the instance, so one added to a session that getInstance later replaced no
     * longer hears changes.
     */
    private final List<UserSessionListener> listeners = new ArrayList<>();

    public interface UserSessionListener {
        void onUserStateChanged(int state);
    }

    /** The user as the server sends it. */
    public static class UserInfo {
        public String userId;
        public String token;
        public String nickname;
        public String avatarUrl;
        public long coin;
        public long balance;
        public long withdrawnMoney;
        public String inviteCode;
        public String account;
        public int defaultTabKey;
        public int defaultTabReason;
        public boolean rewardPending;
    }

    private UserSession(Context context) {
        this.context = context;
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null);
        // No saved JSON means logged out.
        userInfo = json == null ? null : JsonUtils.getGson().fromJson(json, UserInfo.class);
        account = userInfo == null ? null : userInfo.account;
        isGuest = false;
    }

    /** One session per application (a new application, as in a new process, reads it afresh). */
    public static synchronized UserSession getInstance() {
        Context app = QubaApplication.getContext();
        // Compared by identity: a different application context builds a fresh session, re-reads
        // the saved user and starts with no listeners.
        if (instance == null || instance.context != app) {
            instance = new UserSession(app);
        }
        return instance;
    }

    public static boolean isLoggedIn() {
        // Called for its side effect: the first call loads the saved user into userInfo.
        getInstance();
        return userInfo != null;
    }

    public static boolean canStartLogin() {
        return !isLoggedIn();
    }

    public static String getToken() {
        return isLoggedIn() ? userInfo.token : null;
    }

    public static String getUserId() {
        // When logged out this returns "", while getToken returns null.
        return isLoggedIn() ? userInfo.userId : "";
    }

    public void addListener(UserSessionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UserSessionListener listener) {
        listeners.remove(listener);
    }

    /** Logs in with the code of a WeChat authorization; a failure is toasted. */
    public void loginByWxCode(String code) {
        ApiClient.getInstance().getService().wxLogin(code).enqueue(userCallback(true));
    }

    /** Reads the user again from the server (coins, balance...) and tells the listeners. */
    public void refreshUser() {
        if (isLoggedIn()) {
            ApiClient.getInstance().getService().getUserInfo().enqueue(userCallback(false));
        }
    }

    private ResponseCallback<UserInfo> userCallback(final boolean login) {
        ResponseCallback<UserInfo> callback = new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo user) {
                // A server user with no token keeps the token already held, so later requests
                // still have one.
                if (user.token == null && userInfo != null) {
                    user.token = userInfo.token;
                }
                setUser(user);
                if (login) {
                    // Posted after setUser, so receivers already see the new user.
                    EventBus.getDefault().post(new MainHomeEvent());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.info("UserSession", (login ? "login" : "refresh") + " failed " + errorCode + ":" + errorMsg);
                if (login) {
                    // Only a login failure is shown. A failed refresh is just logged, and the old
                    // user stays.
                    Toast.makeText(context, context.getString(R.string.login_failed, errorMsg), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The anonymous TypeToken subclass keeps the full generic type ResponseWrapper<UserInfo>,
        // which erasure would otherwise lose.
        callback.setTypeToken(new TypeToken<ResponseCallback.ResponseWrapper<UserInfo>>() {
        });
        return callback;
    }

    private void setUser(UserInfo user) {
        userInfo = user;
        account = user.account;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // Saving here means the next session, even in a new process, starts with this user.
        editor.putString(KEY_USER, JsonUtils.toJson(user)).apply();
        // Iterating a copy lets a listener add or remove listeners from inside its callback.
        for (UserSessionListener listener : new ArrayList<>(listeners)) {
            listener.onUserStateChanged(1);
        }
    }

    /** Claims ("1") or doubles ("2") the day reward of a game; cb gets the server's raw answer. */
    public void requestGameReward(String type, String gameId, final ResultCallback cb) {
        ApiClient.getInstance().getService().requestGameReward(type, gameId).enqueue(rawCallback(cb));
    }

    /** Tells the server that the reward of a task record was doubled by a video. */
    public void reportDouble(Object taskId, Object recordId, ResultCallback cb) {
        // String.valueOf turns ids of any type into text: 12 becomes "12", and null becomes
        // "null".
        ApiClient.getInstance().getService().reportDouble(String.valueOf(taskId), String.valueOf(recordId)).enqueue(rawCallback(cb));
    }

    private ApiCallback rawCallback(final ResultCallback cb) {
        return new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                if (cb != null) {
                    // cb hears only of success. A failure is logged and cb is never called.
                    cb.onResult(response);
                }
                // Listeners then see the changed coins and balance. This does nothing when logged
                // out.
                refreshUser();
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.info("UserSession", "request failed " + code + ":" + msg);
            }
        };
    }

    /** A right answer has earned coins on the server: show the new count. */
    public void onAnswerRight() {
        refreshUser();
    }

    /** An event that may have changed the user's rewards (e.g. "reward"): read the user again. */
    public void notifyEvent(String event, Object data) {
        // The event name is only logged and data goes unused, so every event triggers the same
        // refresh.
        Logger.info("UserSession", "event " + event);
        refreshUser();
    }

    public static void switchTab(String tabKey) {
        switchTabWithSource(tabKey, null);
    }

    /** Asks the home screen to show the tab tabKey; from names the follow-up (see its receiver). */
    public static void switchTabWithSource(String tabKey, String from) {
        Intent intent = new Intent("action_home_select_page");
        // The tab key travels under the extra "reason", and from may be null.
        intent.putExtra("reason", tabKey);
        intent.putExtra("from", from);
        LocalBroadcastManager.getInstance(QubaApplication.getContext()).sendBroadcast(intent);
    }
}
