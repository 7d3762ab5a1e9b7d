/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its preference store with a file name (PreferenceUtil).
 * Written from the app's calls; it keeps the library's names as the app calls them.
 */
package net.imoran.tv.common.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    /**
     * Stores value under key in the preference file named file, by its type: String, Boolean,
     * Integer, Long and Float as such; a Double as its decimal text, which reads back exactly;
     * anything else as String.valueOf(value).
     */
    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Reads key from the file as the type of def (a Double from its text); def when the key is
     * missing or holds another type.
     */
    public static Object get(Context context, String file, String key, Object def) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            return def;
        }
        try {
            if (def instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) def);
            } else if (def instanceof Integer) {
                return sp.getInt(key, (Integer) def);
            } else if (def instanceof Long) {
                return sp.getLong(key, (Long) def);
            } else if (def instanceof Float) {
                return sp.getFloat(key, (Float) def);
            } else if (def instanceof Double) {
                return Double.valueOf(sp.getString(key, null));
            } else if (def instanceof String) {
                return sp.getString(key, (String) def);
            }
            return sp.getAll().get(key);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
