/*
 * Builds a row of text tabs inside a horizontal scroll view and keeps the selected tab in step
 * with a ViewPager. setViewPager adds a page listener that selects the tab of each newly selected
 * page and passes every page event on to an optional outside listener. setTabs rebuilds the row
 * and selects the pager's current page. Touches are reported as they enter the strip, before any
 * tab handles them.
 */
package com.app.quba.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;

import java.util.List;

/**
 * 频道标签条：每个标签一个标题，选中的标签跟随 ViewPager；点击标签先告知 TabClickListener 再翻到该页，
 * 按下与抬起告知 TabTouchListener。setTabs 换标签时同时通知 ViewPager 的 adapter 数据已变。
 */
public class SlidingTabStrip extends HorizontalScrollView {

    public interface TabInfo {
        boolean isHighlighted();

        String getTitle();
    }

    public interface TabClickListener {
        void onTabClick(int position);
    }

    public interface TabTouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    /**
     * The scroll view's single child. Every tab is added here in list order, so a child's index
     * equals its tab position.
     */
    private final LinearLayout container;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabClickListener tabClickListener;
    private TabTouchListener tabTouchListener;

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // An outside listener set through setOnPageChangeListener replaces only the field that
        // this wrapper forwards to; the wrapper itself stays on the pager.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The tab is marked before the outside listener runs, so that listener already
                // sees the right tab selected.
                select(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setTabClickListener(TabClickListener listener) {
        tabClickListener = listener;
    }

    public void setOnTabTouchListener(TabTouchListener listener) {
        tabTouchListener = listener;
    }

    public void setTabs(List<? extends TabInfo> tabs) {
        // The adapter is told of the change before the tabs are rebuilt, so the getCurrentItem
        // call at the end reads the pager after it has had the chance to adjust its pages.
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        container.removeAllViews();
        // 12dp converted to pixels for this screen: 36 px at a density of 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // A colour state list, so the text colour can follow the selected state that select()
            // sets.
            tab.setTextColor(getResources().getColorStateList(tabs.get(i).isHighlighted() ? R.color.feed_tab_highlight : R.color.feed_tab_text));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener hears of the tab before the pager moves. The page change
                    // then marks the tab through onPageSelected.
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position);
                    }
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Without a pager the first tab is selected. An empty list selects nothing.
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // Exactly one child is selected when position is in range. A position out of range
            // clears them all.
            container.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reported for any touch on the strip, not only on a tab, and before the children see it.
        // A cancel counts as an up, so a gesture that is taken away still ends with onTouchUp.
        if (tabTouchListener != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                tabTouchListener.onTouchDown();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                tabTouchListener.onTouchUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
