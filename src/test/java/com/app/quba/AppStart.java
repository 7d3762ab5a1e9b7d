/*
 * Starts the backend, builds the home activity through its full lifecycle and lets queued
 * main-thread work and network replies run. It then draws the window into a bitmap and writes it
 * out as a PNG. The backend is stopped in finally, even when a step throws.
 */
package com.app.quba;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.net.Backend;
import com.app.quba.server.QubaServer;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: launches the app's MAIN activity under Robolectric against the stand-in backend and
 * saves what the screen shows to target/quba-home.png. Run with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        QubaServer server = Backend.start();
        try {
            Activity home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
            // Twenty rounds of a 50 ms sleep and a 100 ms looper idle give replies from other
            // threads time to arrive and give their posted callbacks time to run. That is about
            // one second of real time in all.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            View root = home.getWindow().getDecorView();
            // Sized from the decor view after layout. A zero width or height would make
            // createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The first frame starts the layout animations; the picture shows them ended.
            endAnimations(root);
            // Drawn a second time into the same bitmap, over the first frame.
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/quba-home.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    private static void endAnimations(View view) {
        // Applied to every view in the tree, depth first.
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
