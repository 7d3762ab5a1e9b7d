/*
 * Base for the app's screens. onResume sends a page-view event for pages that return a name; with
 * a scene set, "p_withdraw_success" becomes "p_withdraw_success_home" for scene "home".
 * dispatchTouchEvent first hands every event to the registered listener, then checks for a swipe
 * from the left edge. It goes back on a long enough rightward swipe, except on the task root.
 */
package com.app.quba.base;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.quba.utils.EventTracker;

/**
 * Base of the app's screens: status bar set-up, page name for tracking, touch forwarding and the
 * swipe from the left edge that goes back.
 */
public abstract class QubaBaseActivity extends FragmentActivity {

    public interface OnDispatchTouchListener {
        void onDispatchTouch(MotionEvent ev);
    }

    private static final int EDGE_DP = 24;
    private static final int SLIDE_DP = 100;

    private OnDispatchTouchListener dispatchTouchListener;
    private boolean slideEnabled = true;
    /**
     * -1 means no edge swipe is in progress.
     */
    private float slideStartX = -1;
    private String scene;

    @Override
    protected void onResume() {
        super.onResume();
        if (getPageName() != null) {
            EventTracker.onEvent(scene == null ? getPageName() : getPageName() + "_" + scene);
        }
    }

    /** The name the page is tracked under; null pages are not tracked. */
    protected String getPageName() {
        return null;
    }

    /**
     * Lays the content under a transparent status bar when translucent; otherwise a white status
     * bar with dark icons above the content.
     */
    protected void initStatusBar(boolean translucent) {
        // Below Lollipop the window cannot colour its status bar, so this method does nothing
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        if (translucent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.setStatusBarColor(Color.WHITE);
            decor.setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }

    /** The scene the page was opened in, tracked with the page name. */
    protected void setScene(String scene) {
        this.scene = scene;
    }

    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }

    public void setOnDispatchTouchListener(OnDispatchTouchListener listener) {
        dispatchTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every event, including the ACTION_UP that ends a back swipe.
        if (dispatchTouchListener != null) {
            dispatchTouchListener.onDispatchTouch(ev);
        }
        float density = getResources().getDisplayMetrics().density;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A swipe starts only within 24 dp of the left edge. At density 3 that is 72 px, so a
            // touch-down at x=40 starts one. On the task root there is nothing to go back to, so
            // no swipe starts.
            slideStartX = slideEnabled && !isTaskRoot() && ev.getX() < EDGE_DP * density ? ev.getX() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && slideStartX >= 0) {
            // At density 3 the finger must travel more than 300 px. For example, going from 40 to
            // 360 moves 320 px, which is enough. slideEnabled is checked again, so turning it off
            // in the middle of a swipe cancels the swipe.
            boolean slid = slideEnabled && ev.getX() - slideStartX > SLIDE_DP * density;
            slideStartX = -1;
            if (slid) {
                onBackPressed();
                // The ACTION_UP is consumed, so views beneath do not also treat it as a click.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
