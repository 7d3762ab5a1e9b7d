package com.app.quba.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Dialogs and screen starts go through the activity the application registers as current. */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void followsTheResumedActivityAndFallsBackToTheApplication() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), AppContext.getInstance().getCurrentActivity());
        first.pause().stop().destroy();
        assertSame(second.get(), AppContext.getInstance().getContext());
        second.pause().stop().destroy();
        assertNull(AppContext.getInstance().getCurrentActivity());
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getInstance().getContext());
    }
}
