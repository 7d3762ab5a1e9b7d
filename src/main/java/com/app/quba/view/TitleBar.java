/*
 * Inflates a back view and a text view into itself. Tapping the back view calls onBackPressed of
 * the hosting activity, and the two setters show or hide the back view and set the text.
 */
package com.app.quba.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;

/** A screen's top bar: a back arrow that leaves the screen, and the title beside it. */
public class TitleBar extends LinearLayout {

    private final View back;
    private final TextView desc;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        back = findViewById(R.id.iv_title_back);
        desc = findViewById(R.id.tv_title_desc);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A context that is not an Activity, such as a wrapper around one, fails this
                // check, and the tap then does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public void setBackVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden back view takes up no room in the row.
        back.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackDesc(String text) {
        desc.setText(text);
    }
}
