/*
 * Base for the app's fragments. Every lifecycle and visibility callback funnels into
 * dispatchVisibility, which recomputes visibility from four flags and acts only when the result
 * changes. On a change it loads once, then calls onVisibilityChanged, then onFragmentShown.
 * onVisibilityChanged tracks a page view whenever the page becomes visible and has a name.
 */
package com.app.quba.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.quba.utils.EventTracker;

/**
 * Base of the app's pages. A page is visible while its view exists, it is resumed, not hidden and
 * user-visible in its pager; each change calls onVisibilityChanged, never before the view exists.
 * lazyLoad runs once: when the page is first visible, or when its view exists if it does not load
 * lazily.
 */
public abstract class QubaBaseFragment extends Fragment {

    /**
     * The last visibility that was dispatched, compared on each recheck so that repeated callbacks
     * fire nothing.
     */
    protected boolean pageVisible;
    private boolean viewCreated;
    private boolean resumed;
    private boolean loaded;

    protected abstract String getPageName();

    /** Lets the page consume the back key; false hands it on. */
    public boolean onBackPressed() {
        return false;
    }

    protected void lazyLoad() {
    }

    public boolean shouldLoadLazily() {
        return true;
    }

    protected void onVisibilityChanged(boolean isVisible) {
        if (isVisible && getPageName() != null) {
            EventTracker.onEvent(getPageName());
        }
    }

    /** Called each time the page has become visible, after onVisibilityChanged. */
    protected void onFragmentShown() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Pages that return false here load as soon as their view exists, whether or not they are
        // visible.
        if (!shouldLoadLazily()) {
            loadOnce();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        dispatchVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        dispatchVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Clearing loaded means a recreated view loads again.
        loaded = false;
        dispatchVisibility();
    }

    private void loadOnce() {
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    private void dispatchVisibility() {
        boolean visible = viewCreated && resumed && !isHidden() && getUserVisibleHint();
        if (visible == pageVisible) {
            return;
        }
        pageVisible = visible;
        // Loading happens before the visibility callbacks, so they can rely on lazyLoad having
        // run.
        if (visible) {
            loadOnce();
        }
        onVisibilityChanged(visible);
        if (visible) {
            onFragmentShown();
        }
    }
}
