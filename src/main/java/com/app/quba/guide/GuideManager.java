/*
 * A singleton keeps one listener per key in a map, and registering again for a key replaces the
 * earlier listener. Triggering reads the stored flag with a default of true and writes false
 * before calling back. So the guide is spent even if the listener throws, and two triggers in a
 * row report true, then false.
 */
package com.app.quba.guide;

import android.content.Context;

import com.app.quba.base.QubaApplication;

import java.util.HashMap;
import java.util.Map;

import net.imoran.tv.common.lib.utils.PreferenceUtil;

/**
 * Gates the one-time guides by key. A guide is due until it has been triggered once, or until its
 * key is set false in the preference file file_user_data (the home screen does so on login).
 * Triggering a key tells the listener registered for it whether the guide is due, and spends it.
 */
public class GuideManager {

    public interface GuideListener {
        void onGuideResult(boolean canWithdraw);
    }

    private static final GuideManager INSTANCE = new GuideManager();

    private final Map<String, GuideListener> listeners = new HashMap<>();

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(String key, GuideListener listener) {
        listeners.put(key, listener);
    }

    public void unregisterListener(String key) {
        listeners.remove(key);
    }

    /** Nothing happens while no listener waits for the key; the guide stays due. */
    public void triggerGuide(String key) {
        GuideListener listener = listeners.get(key);
        if (listener == null) {
            return;
        }
        Context context = QubaApplication.getContext();
        // The stored value is cast to Boolean, so this key must only ever hold a boolean in that
        // file.
        boolean due = (Boolean) PreferenceUtil.get(context, "file_user_data", key, true);
        PreferenceUtil.put(context, "file_user_data", key, false);
        listener.onGuideResult(due);
    }
}
