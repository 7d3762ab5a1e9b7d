/*
 * Rebuilds the head row from a RedTaskItem on each setData. It clears the old views and adds one
 * equal-width white label per red packet, or stays empty when the list is null.
 */
package com.app.quba.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.redtask.model.RedPacketItem;
import com.app.quba.mainhome.redtask.model.RedTaskItem;
import com.app.quba.utils.DialogHelper;

/** The head of the task page: its red packets; an unopened one opens the red packet dialog. */
public class TaskHeadView extends LinearLayout {

    public TaskHeadView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.task_head_bg);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.task_head_height));
    }

    public void setData(RedTaskItem item) {
        removeAllViews();
        if (item.redPacketList == null) {
            return;
        }
        for (RedPacketItem packet : item.redPacketList) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(getResources().getColor(R.color.white));
            view.setText(packet.status == 0 ? packet.title : getContext().getString(R.string.red_packet_opened, packet.title));
            // Status 0 is unopened, so the label shows the plain title and is enabled. Any other
            // status wraps the title in red_packet_opened and disables the label, so taps on it
            // are not handled.
            view.setEnabled(packet.status == 0);
            view.setOnClickListener(v -> DialogHelper.showRedPacketDialog(getContext()));
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
