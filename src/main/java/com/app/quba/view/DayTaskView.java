/*
 * Fills one daily task row from a RedTaskItem. The constructor inflates the layout and keeps its
 * four text views; setData copies the item's texts into them and picks the button's word and
 * whether it can be pressed. Each setData call replaces the click listener, so a reused row opens
 * the scheme of the item bound last.
 */
package com.app.quba.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.redtask.model.RedTaskItem;
import com.app.quba.utils.SchemeUtils;

/**
 * A daily task row: title, subtitle, description and a button with the task's word that opens
 * the task's link; a done task (status 1), one still counting down or one without a link has its
 * button off.
 */
public class DayTaskView extends LinearLayout {
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView descView;
    private final TextView button;

    public DayTaskView(Context context) {
        super(context);
        inflate(context, R.layout.view_day_task, this);
        titleView = findViewById(R.id.tv_task_title);
        subTitleView = findViewById(R.id.tv_task_stitle);
        descView = findViewById(R.id.tv_task_desc);
        button = findViewById(R.id.tv_task_btn);
    }

    public void setData(RedTaskItem item) {
        titleView.setText(item.title);
        subTitleView.setText(item.stitle);
        descView.setText(item.desc);
        // A countdown above zero is shown instead of any button text: countdown 30 shows
        // task_countdown formatted with 30. With no countdown, an empty button_text falls back to
        // task_go.
        button.setText(item.countdown > 0 ? getContext().getString(R.string.task_countdown, item.countdown)
                : TextUtils.isEmpty(item.button_text) ? getContext().getString(R.string.task_go) : item.button_text);
        button.setEnabled(item.status == 0 && item.countdown == 0 && !TextUtils.isEmpty(item.scheme));
        button.setOnClickListener(v -> SchemeUtils.openScheme(getContext(), item.scheme, null, 0));
    }
}
