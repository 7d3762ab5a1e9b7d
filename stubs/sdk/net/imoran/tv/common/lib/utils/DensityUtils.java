/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its dp-to-px helper (DensityUtils).
 * Written from the app's calls; it keeps the library's names as the app calls them.
 */
package net.imoran.tv.common.lib.utils;

import android.content.Context;

public class DensityUtils {

    /** dp in px, rounded. */
    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }
}
