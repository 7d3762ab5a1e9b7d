package com.app.quba.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.quba.floatwindow.FloatWindowFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tab pages rest on these rules: no visibility call before the view exists, lazyLoad once. */
@RunWith(RobolectricTestRunner.class)
public class QubaBaseFragmentTest {

    public static class Page extends FloatWindowFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            calls.add("view");
            rootView = new FrameLayout(inflater.getContext());
            return rootView;
        }

        @Override
        protected void lazyLoad() {
            calls.add("load");
        }

        @Override
        protected void onVisibilityChanged(boolean isVisible) {
            super.onVisibilityChanged(isVisible);
            calls.add("visible=" + isVisible);
        }

        @Override
        protected String getPageName() {
            return "p_test";
        }
    }

    @Test
    public void visibilityFollowsPagerHintAndLifecycle() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Page page = new Page();
        page.setUserVisibleHint(false);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("[view]", page.calls.toString());

        page.setUserVisibleHint(true);
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        controller.pause();
        assertEquals("[view, load, visible=true, visible=false, visible=true, visible=false]", page.calls.toString());
    }
}
