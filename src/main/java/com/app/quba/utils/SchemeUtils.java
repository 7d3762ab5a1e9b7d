/*
 * Turns a link into an ACTION_VIEW intent and starts whichever activity resolves it, reporting
 * whether one did.
 */
package com.app.quba.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/** Opens a link (an app deep link or a web address) with the activity that handles it. */
public class SchemeUtils {

    /**
     * Starts ACTION_VIEW on scheme with the extras and intent flags given. Returns false when the
     * scheme is empty or nothing handles it.
     */
    public static boolean openScheme(Context context, String scheme, Bundle extras, int flags) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Uri.parse does not check the text, so a malformed link only shows up later as having no
        // handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The caller's flags are ORed in, so 0 adds none. The new-task flag below is added on top
        // of them.
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.error("SchemeUtils", "no handler for " + scheme);
            return false;
        }
    }
}
