/*
 * Thin wrappers over android.util.Log that use the tag "quba" when none is given.
 */
package com.app.quba.utils;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d("quba", String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e("quba", String.valueOf(msg));
    }
}
