/*
 * Shows the person page's functions as equal-width titles in one horizontal row, rebuilt from
 * scratch on each bind.
 */
package com.app.quba.mainhome.mine.person.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.mine.person.PersonItem;

import java.util.List;

/**
 * Function row of the person page (person_function_item): one title per function, side by side.
 */
public class FunctionInfoViewHolder extends RecyclerView.ViewHolder {

    private final LinearLayout functionLayout;

    public FunctionInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        functionLayout = itemView.findViewById(R.id.layout_functions);
    }

    public void bindFunctions(List<PersonItem.FunctionInfo> list) {
        // Cleared first because the holder is recycled; without it, titles from an earlier bind
        // would pile up.
        functionLayout.removeAllViews();
        // A null list leaves the row empty.
        if (list == null) {
            return;
        }
        for (PersonItem.FunctionInfo info : list) {
            TextView titleView = new TextView(itemView.getContext());
            titleView.setText(info.title);
            // Width 0 with weight 1 splits the row evenly, e.g. four functions each take a
            // quarter.
            functionLayout.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
