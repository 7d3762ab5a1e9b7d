/*
 * Stand-in for the cmgame H5 game platform (com.cmcm.cmgame), a game host that no registry serves.
 * Written from the app's calls: it keeps the callbacks the app hands it, and startH5Game opens a
 * plain game screen (GameActivity) whose session sends the platform's "cmgamesdk_game_state"
 * local broadcasts and calls the kept callbacks. It has no game list and shows no ads, so the
 * click and ad callbacks are kept but never called.
 */
package com.cmcm.cmgame;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class CmGameSdk {

    static IAppCallback appCallback;
    static IGamePlayTimeCallback playTimeCallback;
    static IGameAdCallback adCallback;
    static IGameAccountCallback accountCallback;
    static IGameExitInfoCallback exitInfoCallback;
    /** The host's view shown over the game screen, if any. */
    static View moveView;

    public static void setGameClickCallback(IAppCallback callback) {
        appCallback = callback;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        playTimeCallback = callback;
    }

    public static void setGameAdCallback(IGameAdCallback callback) {
        adCallback = callback;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        accountCallback = callback;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        exitInfoCallback = callback;
    }

    public static void setMoveView(View view) {
        moveView = view;
    }

    public static void removeGameClickCallback() {
        appCallback = null;
    }

    public static void removeGamePlayTimeCallback() {
        playTimeCallback = null;
    }

    public static void removeGameAdCallback() {
        adCallback = null;
    }

    public static void removeGameAccountCallback() {
        accountCallback = null;
    }

    public static void removeGameExitInfoCallback() {
        exitInfoCallback = null;
    }

    /** No game list is loaded here, so there is no list-ready callback to drop. */
    public static void removeGameListReadyCallback() {
    }

    /** Opens the game gameId on its own screen, from the application (the platform holds no activity). */
    public static void startH5Game(String gameId) {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        app.startActivity(new Intent(app, GameActivity.class).putExtra("game_id", gameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
