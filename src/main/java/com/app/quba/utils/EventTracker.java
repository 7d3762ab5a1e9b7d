/*
 * Turns analytics events into info log lines, with any parameters appended after the event id.
 */
package com.app.quba.utils;

import java.util.Map;

/**
 * Records the app's analytics events. The app has no analytics service of its own, so each event
 * goes to the log under the tag "EventTracker".
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void onEvent(String eventId) {
        Logger.info(TAG, eventId);
    }

    public static void onEventWithParams(String eventId, Map<String, String> params) {
        // The map is printed with its own toString, so a HashMap shows as "{key=value}", and null
        // params print as "null".
        Logger.info(TAG, eventId + " " + params);
    }
}
