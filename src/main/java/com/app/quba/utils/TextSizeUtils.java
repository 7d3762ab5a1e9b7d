/*
 * Multiplies a fixed 16 dp by the system font scale, so a scale of 1.15 gives 18.4 dp.
 */
package com.app.quba.utils;

import android.content.res.Resources;

/** Text size of feed items. */
public class TextSizeUtils {

    private static final float FEED_TEXT_DP = 16f;

    /** The feed text size in dp, scaled by the user's system font scale. */
    public static float getTextSize() {
        return FEED_TEXT_DP * Resources.getSystem().getConfiguration().fontScale;
    }
}
