/*
 * Empties ImageLoader's bitmap cache, then asks the VM to collect garbage.
 */
package com.app.quba.utils;

/** Frees memory that a closed page no longer needs. */
public class AppCleaner {

    public static void clear() {
        ImageLoader.clearCache();
        System.gc();
    }
}
