/*
 * Turns the pager's scroll-state changes into two callbacks for one listener. The field is checked
 * at each change, so the listener can be set or cleared at any time.
 */
package com.app.quba.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 可告知滑动开始与结束的 ViewPager：拖动开始时 onSlideStart，停下时 onSlideEnd。 */
public class SlideViewPager extends ViewPager {

    public interface SlideListener {
        void onSlideStart();

        void onSlideEnd();
    }

    private SlideListener slideListener;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (slideListener == null) {
                    return;
                }
                // The settling state between release and rest is ignored, so a drag gives
                // onSlideStart and later onSlideEnd. A smooth setCurrentItem that never drags can
                // give onSlideEnd alone.
                if (state == SCROLL_STATE_DRAGGING) {
                    slideListener.onSlideStart();
                } else if (state == SCROLL_STATE_IDLE) {
                    slideListener.onSlideEnd();
                }
            }
        });
    }

    public void setOnSlidePageListener(SlideListener listener) {
        slideListener = listener;
    }
}
