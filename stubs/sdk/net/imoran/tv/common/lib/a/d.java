/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its screen-size helper (short name a.d).
 * Written from the app's calls; it keeps the library's names as the app calls them.
 */
package net.imoran.tv.common.lib.a;

import android.content.Context;
import android.util.DisplayMetrics;

public class d {

    /** Screen width in dp. */
    public static float c(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return m.widthPixels / m.density;
    }

    /** Screen height in dp. */
    public static float a(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return m.heightPixels / m.density;
    }
}
