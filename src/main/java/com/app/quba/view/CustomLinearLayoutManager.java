/*
 * A LinearLayoutManager that adds nothing of its own: both constructors pass their arguments
 * unchanged to the matching LinearLayoutManager constructor.
 */
package com.app.quba.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The app's list layout manager. */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
