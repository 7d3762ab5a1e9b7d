/*
 * Stand-in for the preference writer of the net.imoran.tv.common.lib utility library, which no
 * registry serves. It keeps the library's short name as the app calls it.
 */
package net.imoran.tv.common.lib.a;

import android.content.Context;

public class l {

    /** Writes value under key into the preference file named file, as text. */
    public static void a(Context context, String file, String key, Object value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(value)).apply();
    }
}
