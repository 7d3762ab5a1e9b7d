/*
 * Base holder for the typed row lists: inflateView picks the row layout for a view type,
 * subclasses override one of the bind overloads to show an item, and setItemListener gives them a
 * way to report that their data changed.
 */
package com.app.quba.mainhome.littlevideo.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.mainhome.littlevideo.model.BaseItem;

/**
 * Base of the typed list rows: bind shows the row's item; the listener hears that a
 * row changed its data (so the list reloads).
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public interface ItemListener {
        void onChanged();
    }

    /**
     * Null until setItemListener is called, so a subclass must check it before calling onChanged.
     */
    protected ItemListener listener;

    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** The row view of a ui_type: the 7-day sign strip for 15, a plain row for the others. */
    public static View inflateView(Context context, ViewGroup parent, int viewType) {
        // Falls back to the parent's context when no context is given.
        LayoutInflater inflater = LayoutInflater.from(context != null ? context : parent.getContext());
        // Inflated with attachToRoot false so the RecyclerView can attach the row itself.
        return inflater.inflate(viewType == 15 ? R.layout.item_red_task_sign : R.layout.item_red_task_row, parent, false);
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Both bind overloads do nothing here; a subclass overrides whichever one its adapter calls.
     */
    public void bind(BaseItem item, int position, int period) {
    }

    public void bind(BaseItem item, int position, int period, boolean reshow) {
    }
}
