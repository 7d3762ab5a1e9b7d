/*
 * Answers whether some installed app matches a given package name or display label.
 */
package com.app.quba.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUtils {

    /** Whether an installed app has this package name or this label (ads name the app by title). */
    public static boolean isAppInstalled(Context context, String nameOrPackage) {
        // A null context or an empty name answers false without asking the package manager.
        if (context == null || TextUtils.isEmpty(nameOrPackage)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (nameOrPackage.equals(info.packageName)
                    || nameOrPackage.equals(String.valueOf(info.loadLabel(pm)))) {
                return true;
            }
        }
        return false;
    }
}
