/*
 * Null-tolerant string checks over TextUtils: two nulls are equal, and null counts as empty.
 */
package com.app.quba.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
