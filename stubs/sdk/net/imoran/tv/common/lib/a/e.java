/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its double-click guard (short name a.e).
 * Written from the app's calls; it keeps the library's names as the app calls them.
 */
package net.imoran.tv.common.lib.a;

import net.imoran.tv.common.lib.utils.ClickUtils;

public class e {

    /** True when this click follows the previous one too closely to count. */
    public static boolean a() {
        return ClickUtils.isFastClick();
    }
}
