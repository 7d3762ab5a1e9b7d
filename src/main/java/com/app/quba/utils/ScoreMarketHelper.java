/*
 * Stores a rated flag in the shared preferences file "file_user_data" and starts a market: link to
 * this app's details page. Both go through the QubaApplication instance, so callers need no
 * context of their own.
 */
package com.app.quba.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.app.quba.base.QubaApplication;

/**
 * Remembers whether the user has rated the app, and opens the app's page in the device's app
 * market.
 */
public class ScoreMarketHelper {
    private static final String FILE = "file_user_data";
    private static final String KEY_SCORED = "app_scored";

    public static boolean isScored() {
        return prefs().getBoolean(KEY_SCORED, false);
    }

    public static void markScored() {
        // apply writes to disk in the background, while isScored sees the new value at once.
        prefs().edit().putBoolean(KEY_SCORED, true).apply();
    }

    public static void openMarket() {
        QubaApplication app = QubaApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        // The application is not an activity, so the market has to start in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (Exception e) {
            Logger.error("ScoreMarketHelper", "no app market: " + e);
        }
    }

    private static SharedPreferences prefs() {
        return QubaApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
