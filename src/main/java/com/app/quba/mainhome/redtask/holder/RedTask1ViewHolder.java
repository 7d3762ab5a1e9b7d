/*
 * Adds nothing to BaseHolder, so its bind calls do nothing and the row shows its layout as
 * inflated.
 */
package com.app.quba.mainhome.redtask.holder;

import android.view.View;

import com.app.quba.mainhome.littlevideo.holder.BaseHolder;

/** A plain task row (ui_type 11). */
public class RedTask1ViewHolder extends BaseHolder {
    public RedTask1ViewHolder(View itemView) {
        super(itemView);
    }
}
