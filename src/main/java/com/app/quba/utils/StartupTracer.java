/*
 * Subtracts the process start time from the elapsed-realtime clock and logs the difference next to
 * the step name.
 */
package com.app.quba.utils;

import android.os.Process;
import android.os.SystemClock;

/** Logs how long after the process start each named startup step is reached. */
public class StartupTracer {

    public static void mark(String step) {
        long ms = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        Logger.info("StartupTracer", step + " at " + ms + " ms");
    }
}
