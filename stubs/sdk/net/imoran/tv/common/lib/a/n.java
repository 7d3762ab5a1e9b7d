/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its toast helper (short name a.n).
 * Written from the app's calls; it keeps the library's names as the app calls them.
 */
package net.imoran.tv.common.lib.a;

import android.content.Context;

import net.imoran.tv.common.lib.utils.ToastUtils;

public class n {

    /** Shows msg in a short toast. */
    public static void a(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
