/*
 * Stand-in for the ImmersionBar library (com.gyf.immersionbar), whose served 3.x builds take
 * AndroidX fragments only. Written from the app's calls: the members it calls, doing the window
 * work themselves.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Styles the status bar of an activity (or a fragment's activity) when init() is called. */
public class ImmersionBar {

    private final Activity activity;
    private int statusBarColorRes;
    private Boolean fitsSystemWindows;
    private Boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Colour resource for the status bar's background. */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        return this;
    }

    /** Whether the page's content keeps clear of the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Dark status bar icons and text (for light backgrounds) or light ones. */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** Applies what was set; settings not made are left as the window has them. */
    public void init() {
        // With nothing set, this stub leaves the status bar as the window already has it, unlike
        // ImmersionBar, whose init() by default makes the bar transparent and lets the page draw
        // beneath it.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        if (statusBarColorRes != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
        }
        if (darkFont != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        if (fitsSystemWindows != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            View page = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
            if (page != null) {
                page.setFitsSystemWindows(fitsSystemWindows);
                page.requestApplyInsets();
            }
        }
    }
}
