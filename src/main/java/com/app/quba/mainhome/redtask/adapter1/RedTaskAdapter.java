/*
 * Shows the red-task list in a RecyclerView, one row per RedTaskItem. Each item's view_type picks
 * the row: 0 builds a TaskHeadView head, 1 a SignView check-in row and 3 a DayTaskView daily task.
 * Binding hands the item at the same position to the matching holder. The list comes from setItems
 * and is read on every count, type and bind call.
 */
package com.app.quba.mainhome.redtask.adapter1;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.quba.mainhome.redtask.model.RedTaskItem;
import com.app.quba.utils.Logger;
import com.app.quba.view.DayTaskView;
import com.app.quba.view.SignView;
import com.app.quba.view.TaskHeadView;

import java.util.List;

public class RedTaskAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RedTaskItem> items;
    private LayoutInflater inflater;

    public RedTaskAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only the list reference is kept and its size logged, so taskItems must not be null; no
     * notify call is made here.
     */
    public void setItems(List<RedTaskItem> taskItems) {
        items = taskItems;
        Logger.debug("RedTaskAdapter", "redTaskItems.size=" + taskItems.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0://red packet
                return new HeadRedpackeViewHolder(new TaskHeadView(context));
            case 1:// sign view
                return new SignViewHolder(new SignView(context));
            case 3:// daily task
                return new DayTaskViewHolder(new DayTaskView(context));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        // The holder's class, fixed by the view type in onCreateViewHolder, decides which bind
        // runs; each of the three takes the raw item at this position.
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

    @Override
    public int getItemViewType(int position) {
        // With no list set this answers 0, but getItemCount is then 0 as well, so no row asks for
        // a type.
        return items == null ? 0 : items.get(position).view_type;
    }

    private int countItems() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemCount() {
        return countItems();
    }
}
