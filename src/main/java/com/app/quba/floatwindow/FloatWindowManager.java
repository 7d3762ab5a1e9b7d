/*
 * A lazily made singleton that keeps one current activity and one click listener. The view itself
 * lives in each activity's decor view under the id float_window and is found again by that id on
 * every call rather than held. Calls that show text create the view when it is missing. Calls that
 * only change visibility or set the box text never create it, so they do nothing until attach or a
 * text call has added it. All windows share the one listener.
 */
package com.app.quba.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.redtask.model.RedTaskConfig;

/**
 * The app's float window: one small text view laid over an activity's content (added to its
 * decor view), at the right edge. The task page shows the treasure box in it (its countdown from
 * RedTaskConfig, clicks go to the listener); the video pages show their playback state in it.
 */
public class FloatWindowManager {

    public interface FloatWindowListener {
        void onFloatWindowClick(View v);
    }

    /**
     * Made on the first getInstance call and never cleared, so it holds its Activity reference
     * until remove clears it.
     */
    private static FloatWindowManager instance;

    private Activity activity;
    private FloatWindowListener listener;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /** Adds the window to the activity (once) and makes it the one that show() shows. */
    public void attach(Context app, Activity activity) {
        this.activity = activity;
        // The view is added hidden (GONE); show must be called to make it visible.
        window(activity, true);
    }

    /** The box text: open now when the countdown is 0, else the seconds left. */
    public void bindConfig(Activity activity, RedTaskConfig config) {
        TextView view = window(activity, false);
        if (view != null && config != null) {
            // Example: a countdown of 0 shows the open text, while a countdown of 30 puts 30 into
            // the countdown string. Without a view or a config nothing changes.
            view.setText(config.countdown == 0 ? view.getContext().getString(R.string.float_box_open)
                    : view.getContext().getString(R.string.float_box_countdown, config.countdown));
        }
    }

    public void show() {
        // Works on the activity given to attach; once that activity has been removed the field is
        // null and show does nothing.
        setVisible(activity, true);
    }

    public void setOnFloatClickListener(FloatWindowListener listener) {
        this.listener = listener;
    }

    /** Drops the click listener. */
    public void release() {
        // Windows stay where they are, and their click handlers read this field at click time, so
        // clicks simply stop reaching anyone.
        listener = null;
    }

    /** Takes the window off the activity. */
    public void remove(Activity activity) {
        TextView view = window(activity, false);
        // Takes the view off its parent; a later text call on this activity makes a fresh view.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The current activity is cleared only when it is the one being removed, so removing
        // another activity keeps show working.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void showFloatWindow(Activity activity, int startFlag, int pageSize, int playPosition, boolean isPlaying) {
        // playPosition counts from 0 but is shown counting from 1: position 2 of 10 while playing
        // shows the playing text followed by 3/10.
        showText(activity, activity.getString(isPlaying ? R.string.float_playing : R.string.float_paused) + " " + (playPosition + 1) + "/" + pageSize);
    }

    /** progress is the share played, 0 to 1. */
    public void updateFloatWindow(Activity activity, float progress, int startFlag, int pageSize, Object state) {
        // The int cast truncates, so a progress of 0.456 shows 45%.
        showText(activity, (int) (progress * 100) + "%");
    }

    public void hideFloatWindow(Activity activity) {
        setVisible(activity, false);
    }

    public void showFloatWindowText(Activity activity, String text) {
        showText(activity, text);
    }

    private void showText(Activity activity, String text) {
        TextView view = window(activity, true);
        if (view != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setVisible(Activity activity, boolean visible) {
        TextView view = window(activity, false);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The activity's window view, made and added when create is set and there is none. */
    private TextView window(Activity activity, boolean create) {
        // With no activity or no window there is no view, and every caller then does nothing.
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TextView view = decor.findViewById(R.id.float_window);
        // The view is created only when asked for, so visibility calls never add one by
        // themselves.
        if (view == null && create) {
            view = new TextView(activity);
            view.setId(R.id.float_window);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.float_window_bg);
            view.setTextColor(activity.getResources().getColor(R.color.float_window_text));
            view.setPadding(24, 16, 24, 16);
            view.setVisibility(View.GONE);
            // The listener is read at click time, so setting or releasing it later also affects
            // windows that already exist.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFloatWindowClick(v);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
            decor.addView(view, lp);
        }
        return view;
    }
}
