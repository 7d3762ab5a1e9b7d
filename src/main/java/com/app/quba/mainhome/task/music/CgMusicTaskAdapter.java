/*
 * Shows a list of CgMusicTask items in a RecyclerView, one CgMusicTaskView per row, each filled
 * through its CgMusicTaskViewHolder.
 */
package com.app.quba.mainhome.task.music;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class CgMusicTaskAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept by reference, not copied; a null list counts as zero rows, so onBindViewHolder is never
     * reached with it.
     */
    private List<CgMusicTask> tasks;

    public CgMusicTaskAdapter(Context context, List<CgMusicTask> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the constructor's context and the same view type.
        return new CgMusicTaskViewHolder(new CgMusicTaskView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CgMusicTaskViewHolder) holder).bind(tasks.get(position));
    }

    private int getTaskCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public int getItemCount() {
        return getTaskCount();
    }
}
