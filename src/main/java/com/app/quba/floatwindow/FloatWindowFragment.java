/*
 * Subclasses share the rootView and activity fields; activity is set in onAttach, so it is null
 * before attach. The status bar is set again from onVisibilityChanged each time the tab shows,
 * using isStatusBarFitted, which a subclass may override. Setting immersionBarEnabled to false
 * stops only that automatic call; initStatusBar can still be called directly.
 */
package com.app.quba.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.app.quba.base.QubaBaseFragment;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the home tabs: keeps the root view and the activity, applies the status bar whenever the
 * tab becomes visible (unless the tab turns that off) and says whether the tab shows the float
 * window.
 */
public abstract class FloatWindowFragment extends QubaBaseFragment {

    protected View rootView;
    protected Activity activity;
    protected boolean floatWindowEnabled;
    /**
     * Defaults to true, so every tab styles the status bar unless it opts out.
     */
    private boolean immersionBarEnabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    public void setFloatWindowEnabled(boolean enabled) {
        floatWindowEnabled = enabled;
    }

    public void setImmersionBarEnabled(boolean enabled) {
        immersionBarEnabled = enabled;
    }

    /** Whether the tab's content starts below the status bar. */
    public boolean isStatusBarFitted() {
        return true;
    }

    public void initStatusBar() {
        // Runs each time the tab becomes visible, so this tab's fit and dark-font settings replace
        // those set by the tab shown before.
        ImmersionBar.with(this).fitsSystemWindows(isStatusBarFitted()).statusBarDarkFont(true).init();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible && immersionBarEnabled) {
            initStatusBar();
        }
    }
}
