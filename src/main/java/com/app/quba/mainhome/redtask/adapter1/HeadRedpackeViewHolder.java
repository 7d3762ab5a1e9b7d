/*
 * Binds the red packet head row by handing the item to the row view, which must be a TaskHeadView;
 * any other root view makes bind throw ClassCastException.
 */
package com.app.quba.mainhome.redtask.adapter1;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.mainhome.redtask.model.RedTaskItem;
import com.app.quba.view.TaskHeadView;

/** Holder of the red packet head row. */
public class HeadRedpackeViewHolder extends RecyclerView.ViewHolder {
    public HeadRedpackeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(RedTaskItem item) {
        ((TaskHeadView) itemView).setData(item);
    }
}
