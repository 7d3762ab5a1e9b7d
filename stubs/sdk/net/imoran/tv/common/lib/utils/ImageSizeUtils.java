/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its image-size helper.
 * Written from the app's calls; it keeps the library's names as the app calls them.
 */
package net.imoran.tv.common.lib.utils;

import android.content.Context;

public class ImageSizeUtils {

    /**
     * Width in px to fetch the images of a source at. Sources are shown across the screen, so it is
     * the screen width for every source id.
     */
    public static int getWidth(Context context, String sourceId) {
        return ScreenUtils.getScreenWidth(context);
    }
}
