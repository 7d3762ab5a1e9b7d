/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its preference store on the default file (PreferenceUtils).
 * Written from the app's calls; it keeps the library's names as the app calls them.
 */
package net.imoran.tv.common.lib.utils;

import android.content.Context;

public class PreferenceUtils {

    private static String file(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /** Reads key from the app's default preference file as the type of def. */
    public static Object get(Context context, String key, Object def) {
        return PreferenceUtil.get(context, file(context), key, def);
    }

    /** Writes value under key in the app's default preference file. */
    public static void put(Context context, String key, Object value) {
        PreferenceUtil.put(context, file(context), key, value);
    }
}
