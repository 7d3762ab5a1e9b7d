/*
 * A SwipeRefreshLayout that adds nothing; its constructor only passes the context and attributes
 * to the parent.
 */
package com.app.quba.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 小视频页的下拉刷新。
 */
public class VSwipeRefreshLayout extends SwipeRefreshLayout {

    public VSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
