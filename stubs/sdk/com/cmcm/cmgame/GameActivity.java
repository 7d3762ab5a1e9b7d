/*
 * Part of the stand-in for the cmgame H5 game platform (see CmGameSdk): the plain screen a game is
 * played on. Opening it starts a session (a "start" broadcast, then the platform's account of
 * this install to the account callback); leaving it ends the session: a "play_time" broadcast,
 * the play-time and exit-info callbacks, then an "exit" broadcast. Broadcasts are delivered at
 * once, in that order. The stand-in's games are named by their ids.
 */
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GameActivity extends Activity {

    private String gameId;
    private long startedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getIntent().getStringExtra("game_id");
        FrameLayout screen = new FrameLayout(this);
        TextView title = new TextView(this);
        title.setText(gameId);
        title.setGravity(Gravity.CENTER);
        screen.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (CmGameSdk.moveView != null && CmGameSdk.moveView.getParent() == null) {
            screen.addView(CmGameSdk.moveView);
        }
        setContentView(screen);
        startedAt = SystemClock.elapsedRealtime();
        sendState("start", 0);
        if (CmGameSdk.accountCallback != null) {
            CmGameSdk.accountCallback.onGameAccount(account());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        int seconds = (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
        sendState("play_time", seconds);
        if (CmGameSdk.playTimeCallback != null) {
            CmGameSdk.playTimeCallback.gamePlayTimeCallback(gameId, seconds);
        }
        if (CmGameSdk.exitInfoCallback != null) {
            try {
                CmGameSdk.exitInfoCallback.gameExitInfoCallback(new JSONObject().put("gameId", gameId).put("playTime", seconds).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        sendState("exit", seconds);
    }

    private void sendState(String state, long playTime) {
        Intent intent = new Intent("cmgamesdk_game_state");
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_name", gameId);
        intent.putExtra("game_type", 0);
        intent.putExtra("game_state", state);
        intent.putExtra("play_time", playTime);
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
    }

    /** The platform's player account on this install, made on first use. */
    private String account() {
        SharedPreferences prefs = getSharedPreferences("cmgame_sdk", Context.MODE_PRIVATE);
        String account = prefs.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            prefs.edit().putString("account", account).apply();
        }
        return account;
    }
}
