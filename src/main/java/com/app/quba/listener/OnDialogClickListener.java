/*
 * Receives the clicked view, so one listener can tell several buttons apart by their id.
 */
package com.app.quba.listener;

import android.view.View;

/** Hears a click on one of a dialog's (or a dialog-like view's) buttons. */
public interface OnDialogClickListener {
    void onClick(View v);
}
