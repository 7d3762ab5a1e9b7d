/*
 * Shows a list of RedTaskItems in a RecyclerView where each row is a DayTaskView, whatever the
 * item's view_type, and binds the item at each position to it. Setting, counting and binding
 * follow RedTaskAdapter, but there is no getItemViewType override, so the view type given to
 * onCreateViewHolder is not read.
 */
package com.app.quba.mainhome.redtask.task2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.quba.mainhome.redtask.adapter1.DayTaskViewHolder;
import com.app.quba.mainhome.redtask.adapter1.HeadRedpackeViewHolder;
import com.app.quba.mainhome.redtask.adapter1.SignViewHolder;
import com.app.quba.mainhome.redtask.model.RedTaskItem;
import com.app.quba.utils.Logger;
import com.app.quba.view.DayTaskView;

import java.util.List;

public class RedTaskAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private List<RedTaskItem> items;
    private LayoutInflater inflater;

    public RedTaskAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list reference and logs its size, so taskItems must not be null; no notify
     * call is made here.
     */
    public void setItems(List<RedTaskItem> taskItems) {
        items = taskItems;
        Logger.debug("RedTaskAdapter", "redTaskItems.size=" + taskItems.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is ignored, so each row gets a DayTaskViewHolder.
        return new DayTaskViewHolder(new DayTaskView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A row bound before setItems is left empty; getItemCount is 0 in that case.
        if (items == null) {
            return;
        }
        if (holder instanceof HeadRedpackeViewHolder) {
            HeadRedpackeViewHolder vh = (HeadRedpackeViewHolder) holder;
            vh.bind(items.get(position));
        } else if (holder instanceof SignViewHolder) {
            SignViewHolder vh = (SignViewHolder) holder;
            vh.bind(items.get(position));
        } else if (holder instanceof DayTaskViewHolder) {
            DayTaskViewHolder vh = (DayTaskViewHolder) holder;
            vh.bind(items.get(position));
        }
    }

    private int countItems() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemCount() {
        return countItems();
    }
}
