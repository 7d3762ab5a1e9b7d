/*
 * Hosts a nested vertical list of common entries inside one person-page row. The constructor wires
 * the inner RecyclerView and its adapter once, and bindCommonInfos only swaps the items on each
 * bind.
 */
package com.app.quba.mainhome.mine.person.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.R;
import com.app.quba.mainhome.mine.person.CommonInfoItemAdapter;
import com.app.quba.mainhome.mine.person.PersonItem;

import java.util.List;

/**
 * List of common entries (settings, novels...), set up the same way as the category grid, one per line.
 */
public class CommonInfoViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private CommonInfoItemAdapter adapter;

    public CommonInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recycleView);
        // Nested scrolling off so the outer list scrolls as one; not focusable so the inner list
        // does not take focus from the outer one.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        adapter = new CommonInfoItemAdapter(itemView.getContext());
        recyclerView.setAdapter(adapter);
    }

    public void bindCommonInfos(List<PersonItem.CommonInfo> items) {
        // Reuses the adapter made in the constructor, so rebinding a recycled row only replaces
        // its items.
        adapter.setItems(items);
    }
}
