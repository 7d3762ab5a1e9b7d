/*
 * Tracks the activity the user is on through the application's lifecycle callbacks and hands it
 * out as a Context. The reference is weak, so a tracked activity can still be collected. Create,
 * start and resume each make their activity current, while pause and stop change nothing, so a
 * backgrounded app still reports its last visible activity. Destroying the current activity clears
 * it, and callers then get the application until another activity starts.
 */
package com.app.quba.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity the user sees now. QubaApplication.onCreate registers it through init().
 */
public class AppContext implements Application.ActivityLifecycleCallbacks {

    /**
     * Eager singleton. Until init runs, application is null, so getContext returns null when no
     * activity has been seen.
     */
    private static final AppContext INSTANCE = new AppContext();

    private Application application;
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
        // Resetting drops any activity remembered from an earlier init.
        current = new WeakReference<>(null);
        app.registerActivityLifecycleCallbacks(this);
    }

    /** The activity created, started or resumed last and not destroyed since; null when none. */
    public Activity getCurrentActivity() {
        return current.get();
    }

    /**
     * The current activity, so that callers can start activities and inflate themed views from
     * it; the application when no activity is alive.
     */
    public Context getContext() {
        Activity activity = current.get();
        return activity != null ? activity : application;
    }

    private void setCurrent(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrent(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setCurrent(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrent(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check means destroying a background activity leaves the current one in
        // place: closing A while B is current keeps B.
        if (current.get() == activity) {
            current.clear();
        }
    }
}
