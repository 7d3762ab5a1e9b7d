/*
 * Adds nothing to BaseHolder, so both bind overloads do nothing and the row stays as inflated.
 */
package com.app.quba.mainhome.redtask.holder;

import android.view.View;

import com.app.quba.mainhome.littlevideo.holder.BaseHolder;

/** A task group row (ui_types 12, 13, 14, 17). */
public class RedTask2ViewHolder extends BaseHolder {
    public RedTask2ViewHolder(View itemView) {
        super(itemView);
    }
}
