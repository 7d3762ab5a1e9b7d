/*
 * Adds nothing to BaseHolder, so binding leaves the row exactly as its layout was inflated.
 */
package com.app.quba.mainhome.redtask.holder;

import android.view.View;

import com.app.quba.mainhome.littlevideo.holder.BaseHolder;

/** A plain row (ui_type 16 and any other). */
public class RedTask4ViewHolder extends BaseHolder {
    public RedTask4ViewHolder(View itemView) {
        super(itemView);
    }
}
