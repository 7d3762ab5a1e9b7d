/*
 * Runs looping pulse-and-swing animations on views and remembers each one by a string key in a
 * static map, so a later call with the same key can cancel it and put the view back at rest.
 * startScaleAnim always cancels the key's earlier animator before storing the new one, so at most
 * one animator runs per key. The button helpers are that pair bound to one fixed key. startAnim is
 * a one-off shake that is never stored and cannot be cancelled here.
 */
package com.app.quba.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** Attention animations on views. Keyed animations run until cancelled by the same key. */
public class AnimUtils {

    private static final String BUTTON_KEY = "button";
    /**
     * Holds at most one animator per key. An entry leaves only through cancelScaleAnim, so an
     * animator whose view is gone stays here until its key is cancelled or reused.
     */
    private static final Map<String, Animator> RUNNING = new HashMap<>();

    /** Pulses a dialog's button; only one button pulses at a time. */
    public static void startButtonAnim(View view) {
        // With degrees 0 the rotation track stays at 0, so the button only scales, from 0.92 up to
        // 1.08 and back, every 800 ms.
        startScaleAnim(view, BUTTON_KEY, 0.92f, 1.08f, 0f, 800L);
    }

    public static void stopButtonAnim() {
        cancelScaleAnim(BUTTON_KEY);
    }

    /**
     * Scales view between from and to while it swings by degrees either way, one cycle each
     * duration ms, until cancelScaleAnim(key). A new start under the same key replaces the old.
     */
    public static void startScaleAnim(View view, String key, float from, float to, float degrees, long duration) {
        // Cancelling first returns the previous view to scale 1 and rotation 0, so it is not left
        // frozen mid-pulse when the key moves to another view.
        cancelScaleAnim(key);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to, from),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to, from),
                PropertyValuesHolder.ofFloat(View.ROTATION, 0f, -degrees, degrees, 0f));
        anim.setDuration(duration);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        RUNNING.put(key, anim);
        anim.start();
    }

    public static void cancelScaleAnim(String key) {
        Animator anim = RUNNING.remove(key);
        // instanceof is also false for null, so an unknown or already cancelled key does nothing.
        if (anim instanceof ObjectAnimator) {
            anim.cancel();
            View view = (View) ((ObjectAnimator) anim).getTarget();
            if (view != null) {
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setRotation(0f);
            }
        }
    }

    /** Shakes view side to side, times times. */
    public static void startAnim(View view, int times) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -12f, 12f, -12f, 12f, 0f);
        anim.setDuration(600L);
        // The animation plays once plus its repeat count, so times 3 gives two repeats and three
        // 600 ms shakes, and times 0 or less still shakes once.
        anim.setRepeatCount(Math.max(0, times - 1));
        anim.start();
    }
}
