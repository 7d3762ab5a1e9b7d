/*
 * Builds a row of equal-width text tabs and keeps one ItemEntry per tab, in the same order as the
 * child views. Index i therefore names both items.get(i) and getChildAt(i). Selecting a tab only
 * toggles the children's selected state, and keys and titles map back to indices through items.
 */
package com.app.quba.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.base.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's bottom bar: one tab per page of the home pager, built in the same order as
 * QubaHomeActivity's tab keys (the game tab only from Android 5 on and without the common config).
 * A tap asks the listener; the tab is selected when it returns true.
 */
public class BottomNavigationView extends LinearLayout {

    public interface OnItemClickListener {
        boolean onItemClick(int index, ItemEntry itemEntry);
    }

    public static class ItemEntry {
        public final String key;
        public final int index;
        public final String title;

        ItemEntry(String key, int index, String title) {
            this.key = key;
            this.index = index;
            this.title = title;
        }
    }

    private final List<ItemEntry> items = new ArrayList<>();
    private OnItemClickListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addTab("key_feed_flow", R.string.bottom_feed_page);
        // Skipping the game tab shifts every later index down: below Android 5, or with the common
        // config, key_red_packet is index 1 instead of 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !AppConfig.commonConfig) {
            addTab("key_channel_game", R.string.bottom_game_page);
        }
        addTab("key_red_packet", R.string.bottom_task_page);
        addTab("key_video_page", R.string.bottom_video_page);
        addTab("key_person_center", R.string.bottom_person_page);
        // Chosen without notifying, so the feed tab starts selected and no listener is asked.
        selectTab(0, false);
    }

    private void addTab(String key, int title) {
        // The index is fixed when the tab is created and captured by its click handler. It always
        // equals the entry's position in items.
        final int index = items.size();
        items.add(new ItemEntry(key, index, getContext().getString(title)));
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(getResources().getColorStateList(R.color.bottom_tab_text));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index, true);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The index of the tab key, or -1 when the bar has no such tab. */
    public int getTabIndex(String key) {
        for (ItemEntry item : items) {
            if (item.key.equals(key)) {
                return item.index;
            }
        }
        return -1;
    }

    /**
     * Selects the tab at index, kept within the tabs as the pager keeps its page; with notify the
     * listener is asked first, as for a tap.
     */
    public void selectTab(int index, boolean notify) {
        // Out-of-range indexes are clamped, so getTabIndex's -1 selects the first tab and a
        // too-large index selects the last.
        index = Math.max(0, Math.min(index, items.size() - 1));
        // A listener that returns false vetoes the change, and the old tab stays selected.
        if (notify && listener != null && !listener.onItemClick(index, items.get(index))) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /** Taps the tab of that title, if there is one. */
    public void selectTabByTitle(String title) {
        for (ItemEntry item : items) {
            // There is no break: if two tabs shared a title, each would be tapped in turn. A title
            // with no tab does nothing.
            if (item.title.equals(title)) {
                selectTab(item.index, true);
            }
        }
    }

    /** Marks the tab at index with a dot while reason is not 0; the other tabs lose theirs. */
    public void setTabState(int index, int reason) {
        // Every child is cast to TextView, which holds while only addTab adds children. The dot
        // sits on the tab's right side, and setTabState(2, 0) clears every dot.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, i == index && reason != 0 ? R.drawable.bottom_tab_dot : 0, 0);
        }
    }
}
