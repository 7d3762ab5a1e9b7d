/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its logger (LogUtils).
 * Written from the app's calls; it keeps the library's names as the app calls them.
 */
package net.imoran.tv.common.lib.utils;

import android.util.Log;

public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
