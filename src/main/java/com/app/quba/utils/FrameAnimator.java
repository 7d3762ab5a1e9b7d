/*
 * Steps an ImageView's background through an array of drawable resources by reposting one Runnable
 * on the view every frameDuration ms. start shows the first frame at once, and each later run
 * shows the next frame. After the last frame's period the run either ends with onEnd or wraps to
 * the first frame with onRepeat. The running flag and removeCallbacks together stop it.
 */
package com.app.quba.utils;

import android.widget.ImageView;

/**
 * Frame-by-frame animation that shows each drawable as the view's background for
 * frameDuration ms. With loop set it starts over after the last frame until stop().
 */
public class FrameAnimator {
    private final ImageView view;
    private final int[] frames;
    private final int frameDuration;
    private final boolean loop;
    private FrameAnimatorListener listener;
    private int index;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // With 3 frames of 100 ms, the frames show at 0, 100 and 200 ms, and this check is
            // reached at 300 ms.
            if (index == frames.length) {
                if (!loop) {
                    running = false;
                    if (listener != null) {
                        listener.onEnd();
                    }
                    return;
                }
                index = 0;
                if (listener != null) {
                    listener.onRepeat();
                }
            }
            view.setBackgroundResource(frames[index++]);
            view.postDelayed(this, frameDuration);
        }
    };

    public FrameAnimator(ImageView view, int[] frames, int frameDuration, boolean loop) {
        this.view = view;
        this.frames = frames;
        this.frameDuration = frameDuration;
        this.loop = loop;
    }

    public void setListener(FrameAnimatorListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A second start while running is ignored. An empty array never starts, so no onStart
        // fires.
        if (running || frames.length == 0) {
            return;
        }
        running = true;
        index = 0;
        if (listener != null) {
            listener.onStart();
        }
        nextFrame.run();
    }

    public void stop() {
        running = false;
        view.removeCallbacks(nextFrame);
        if (listener != null) {
            // onStop fires even when the animation was not running or had already ended.
            listener.onStop();
        }
    }

    public interface FrameAnimatorListener {
        void onStart();

        void onEnd();

        void onRepeat();

        void onStop();
    }
}
