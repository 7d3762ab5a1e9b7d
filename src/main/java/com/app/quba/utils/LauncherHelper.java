/*
 * Reports a return to the home screen as the "back_to_launcher" analytics event.
 */
package com.app.quba.utils;

/** Called once the app has sent the user to the launcher's home screen. */
public class LauncherHelper {

    public static void onHomeLaunched() {
        EventTracker.onEvent("back_to_launcher");
    }
}
