/*
 * Binds a daily task row by handing the item to the row view, which must be a DayTaskView; any
 * other root view makes bind throw ClassCastException.
 */
package com.app.quba.mainhome.redtask.adapter1;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.mainhome.redtask.model.RedTaskItem;
import com.app.quba.view.DayTaskView;

/** Holder of a daily task row. */
public class DayTaskViewHolder extends RecyclerView.ViewHolder {
    public DayTaskViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(RedTaskItem item) {
        ((DayTaskView) itemView).setData(item);
    }
}
