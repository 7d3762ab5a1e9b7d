/*
 * Wraps a row view and forwards each bound task to bindTask, doing nothing when the row is not a
 * CgMusicTaskView.
 */
package com.app.quba.mainhome.task.music;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CgMusicTaskViewHolder extends RecyclerView.ViewHolder {
    public CgMusicTaskViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(CgMusicTask task) {
        if(itemView instanceof  CgMusicTaskView) {
            ((CgMusicTaskView) itemView).bindTask(task);
        }
    }
}
