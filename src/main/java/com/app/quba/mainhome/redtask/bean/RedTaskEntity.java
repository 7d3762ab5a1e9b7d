/*
 * Adds only ui_type to BaseItem, so every typed row can be dispatched on it.
 */
package com.app.quba.mainhome.redtask.bean;

import com.app.quba.mainhome.littlevideo.model.BaseItem;

/** A row of the typed red-task list; ui_type (11-18) picks its holder. */
public class RedTaskEntity extends BaseItem {
    public int ui_type;
}
