/*
 * Adds nothing to BaseHolder, so its bind calls do nothing and the row shows its layout as
 * inflated.
 */
package com.app.quba.mainhome.redtask.holder;

import android.view.View;

import com.app.quba.mainhome.littlevideo.holder.BaseHolder;

/** The withdraw row (ui_type 18). */
public class RedTaskWithdrawViewHolder extends BaseHolder {
    public RedTaskWithdrawViewHolder(View itemView) {
        super(itemView);
    }
}
