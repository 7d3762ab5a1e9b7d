/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its click-rate guard.
 * Written from the app's calls; it keeps the library's names as the app calls them.
 */
package net.imoran.tv.common.lib.utils;

import android.os.SystemClock;

public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClick = Long.MIN_VALUE / 2;

    /** True when called again within 500 ms of the last call that counted (a clock set back counts as slow). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long since = now - lastClick;
        if (since >= 0 && since < MIN_INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
