/*
 * Shares one Gson instance for turning objects into JSON and back.
 */
package com.app.quba.utils;

import com.google.gson.Gson;
import java.lang.reflect.Type;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static Object fromJson(String json, Type type) {
        // The caller must cast the result to the type it asked for.
        return GSON.fromJson(json, type);
    }
}
