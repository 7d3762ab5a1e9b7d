/*
 * Parses the box countdown out of a complete task list answer.
 */
package com.app.quba.mainhome.redtask.model;

import org.json.JSONObject;

/** The treasure box of the v2 task page, read from data.boxConfig of the task list answer. */
public class RedTaskConfig {
    /** Seconds until the box can be opened; 0 means now. */
    public int countdown;

    /** Null when the answer holds no box config. */
    public static RedTaskConfig parse(String json) {
        try {
            // getJSONObject throws when data or boxConfig is missing, as does invalid JSON, and
            // the catch turns every such case into null.
            JSONObject box = new JSONObject(json).getJSONObject("data").getJSONObject("boxConfig");
            RedTaskConfig config = new RedTaskConfig();
            // optInt gives 0 for a box without countdown, which reads as openable now.
            config.countdown = box.optInt("countdown");
            return config;
        } catch (Exception e) {
            return null;
        }
    }
}
