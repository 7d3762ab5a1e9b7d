/*
 * Builds an intent for the system's app-details screen of this package and starts it from the
 * given context.
 */
package com.app.quba.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where the user can grant the permissions they
 * refused for good.
 */
public class PermissionHelper {

    public static void openSettings(Context context) {
        // The package: URI tells the settings which app's details page to open.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            // A context that is not an activity has no task to start into, so the new-task flag is
            // needed there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
