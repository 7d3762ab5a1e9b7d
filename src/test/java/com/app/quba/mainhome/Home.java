/*
 * Shared helpers that start QubaHomeActivity and move between its tabs as a user would; the home
 * and feed tests use them. tap finds the tab through the bar by key, clicks it, and idles the main
 * looper so the pager switch runs. It then reports the page the pager is on.
 */
package com.app.quba.mainhome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.app.quba.R;
import com.app.quba.view.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Tests' home screen: started as AppStart starts the app, its tabs tapped as a user taps them. */
public final class Home {

    public static QubaHomeActivity start() {
        return Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
    }

    /** Taps the bottom bar's tab of the key; returns the page the home shows then. */
    public static Fragment tap(QubaHomeActivity home, String key) {
        BottomNavigationView bar = home.findViewById(R.id.bottom_navigation);
        // getTabIndex maps the key to the position of the tab's child view in the bar.
        bar.getChildAt(bar.getTabIndex(key)).performClick();
        ShadowLooper.idleMainLooper();
        return page(home);
    }

    public static Fragment page(QubaHomeActivity home) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // The adapter item at the pager's current position stands for the shown page; callers
        // check only its type.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }
}
