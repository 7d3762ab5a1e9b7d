/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its dp-to-px helper (DisplayUtils).
 * Written from the app's calls; it keeps the library's names as the app calls them.
 */
package net.imoran.tv.common.lib.utils;

import android.content.Context;

public class DisplayUtils {

    /** dp in px, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
