/*
 * Shows fixed shortcut entries as title rows and turns a tap into an action chosen by the entry's
 * type string. setItems copies the entries in and refreshes the whole list.
 */
package com.app.quba.mainhome.mine.person;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.SettingActivity;
import com.app.quba.utils.AppContext;
import com.iBookStar.views.YmConfig;

import java.util.ArrayList;
import java.util.List;

import net.imoran.tv.common.lib.utils.CollectionUtils;

/**
 * 个人中心下，常用信息 列表适配器
 */
public class CommonInfoItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PersonItem.CommonInfo> items;

    public CommonInfoItemAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.person_common_child_item, parent, false);
        return new CommonInfoChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommonInfoChildHolder childHolder = (CommonInfoChildHolder) holder;
        // A position past the list, or a null entry, is skipped without binding.
        if (items != null && items.size() > position) {
            final PersonItem.CommonInfo info = this.items.get(position);
            if (info != null) {
                childHolder.titleView.setText(info.name);
                childHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "setting" opens SettingActivity and "novel" opens the bookshelf through
                        // YmConfig; any other type makes the tap do nothing. The constant is
                        // compared first, so a null type simply matches neither.
                        if ("setting".equals(info.type)) {
                            // Started from the activity in view (AppContext), not this adapter's context.
                            AppContext.getInstance().getContext().startActivity(new Intent(AppContext.getInstance().getContext(), SettingActivity.class));
                        } else if ("novel".equals(info.type)) {
                            YmConfig.openBookShelf();
                        }
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Clears, then copies, so a null or empty argument leaves the list empty and the caller's list
     * is not kept.
     */
    public void setItems(List<PersonItem.CommonInfo> data) {
        items.clear();
        if (!CollectionUtils.isEmpty(data)) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public class CommonInfoChildHolder extends RecyclerView.ViewHolder {

        /**
         * The same view as itemView, kept under its own name as the tap target for the whole row.
         */
        public final View rootView;
        public final TextView titleView;

        public CommonInfoChildHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
