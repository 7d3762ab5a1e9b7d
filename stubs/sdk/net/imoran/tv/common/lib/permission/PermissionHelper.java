/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its runtime-permission requester.
 * Written from the app's calls; it keeps the library's names as the app calls them.
 */
package net.imoran.tv.common.lib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import net.imoran.tv.common.lib.permission.annotation.OnMPermissionDenied;
import net.imoran.tv.common.lib.permission.annotation.OnMPermissionGranted;
import net.imoran.tv.common.lib.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Asks for runtime permissions for an activity. The answer goes to the activity's method (private
 * ones too) annotated @OnMPermissionGranted, @OnMPermissionDenied or @OnMPermissionNeverAskAgain
 * with the request code. The activity hands its onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult}.
 */
public class PermissionHelper {

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks the system for the permissions not yet held; with none missing, calls granted at once. */
    public void request() {
        List<String> denied = PermissionUtil.getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            dispatch(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Calls granted when every permission was granted; otherwise never-ask-again when the system
     * would no longer show its dialog for a denied one, else denied. An empty result (the request
     * was interrupted) counts as denied.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        boolean neverAsk = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                neverAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        dispatch(activity, granted ? OnMPermissionGranted.class
                : neverAsk ? OnMPermissionNeverAskAgain.class : OnMPermissionDenied.class, requestCode);
    }

    private static void dispatch(Object target, Class<? extends Annotation> type, int requestCode) {
        try {
            Method value = type.getMethod("value");
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Annotation a = m.getAnnotation(type);
                    if (a != null && (Integer) value.invoke(a) == requestCode) {
                        m.setAccessible(true);
                        m.invoke(target);
                        return;
                    }
                }
            }
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
