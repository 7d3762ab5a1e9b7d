/*
 * Builds the task tab from a ViewPager with two child pages and a tab strip that stays in step
 * with it, whether the user taps or swipes. Each page's user-visible hint follows both which page
 * is selected and whether this tab is visible. The adapter creates pages lazily and records them
 * in pages, so later visibility changes can reach them. showGuideTab may run before the view
 * exists, in which case the choice waits in guideTab and onCreateView applies it.
 */
package com.app.quba.mainhome.task;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.mainhome.redtask.RedTaskFragment;
import com.app.quba.mainhome.redtask.RedTaskFragment2;

/**
 * The task tab: two pages, the red tasks (0) and the treasure box tasks (1), chosen by the tab
 * strip or showGuideTab. A page counts as visible only while this tab is.
 */
public class TaskFragment extends FloatWindowFragment {

    private ViewPager viewPager;
    private TextView[] tabs;
    /**
     * Filled by instantiateItem, including when the FragmentManager hands back a restored page. A
     * page that has not been created yet stays null. The array's length is also the page count.
     */
    private final Fragment[] pages = new Fragment[2];
    /**
     * The page to show, kept so that a call made before onCreateView still takes effect once the
     * pager exists.
     */
    private int guideTab;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setImmersionBarEnabled(false);
        rootView = inflater.inflate(R.layout.fragment_task, container, false);
        viewPager = rootView.findViewById(R.id.task_pager);
        tabs = new TextView[]{rootView.findViewById(R.id.tv_tab_red_task), rootView.findViewById(R.id.tv_tab_box_task)};
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new RedTaskFragment();
                }
                // Position 1 is the box page, created with its float window turned on.
                RedTaskFragment2 page = new RedTaskFragment2();
                page.setFloatWindowEnabled(true);
                return page;
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // super returns the fragment the FragmentManager already holds, if any, so pages
                // points at the live instance rather than a fresh one from getItem.
                pages[position] = (Fragment) super.instantiateItem(container, position);
                return pages[position];
            }

            // The pager calls this on its layout passes. With two pages, 1 - position is the other
            // page, so 0 maps to 1 and 1 maps to 0.
            @Override
            public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The page in view is visible while this tab is; the other one is not.
                if (pages[1 - position] != null) {
                    pages[1 - position].setUserVisibleHint(false);
                }
                ((Fragment) object).setUserVisibleHint(pageVisible);
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            // A tab click goes through showGuideTab, which moves the pager; onPageSelected then
            // updates the highlight.
            tabs[i].setOnClickListener(v -> showGuideTab(index));
        }
        // selectTab is also called directly because setCurrentItem fires no onPageSelected when
        // the item is already current, for example guideTab 0 on a fresh pager.
        viewPager.setCurrentItem(guideTab, false);
        selectTab(guideTab);
        return rootView;
    }

    /** Shows page i: 0 the red tasks, 1 the treasure box tasks. */
    public void showGuideTab(int i) {
        guideTab = i;
        if (viewPager != null) {
            viewPager.setCurrentItem(i, false);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Forwards this tab's visibility to the page in view only, since the other page keeps the
        // false hint that setPrimaryItem gave it. Nothing happens before the view or the page
        // exists.
        Fragment page = viewPager == null ? null : pages[viewPager.getCurrentItem()];
        if (page != null) {
            page.setUserVisibleHint(isVisible);
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
