/*
 * Shows a row of numbered day markers, each with a dot and a connecting line whose selected state
 * and text color follow that day's status. The constructor's list is held by reference and there
 * is no setter, so edits to it appear only after the RecyclerView is notified.
 */
package com.app.quba.mainhome.mine.person;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;

import java.util.List;

public class DateTaskAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TaskItem.TaskDay> items;

    public DateTaskAdapter(Context context, List<TaskItem.TaskDay> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.date_withdraw_task_item, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DateViewHolder dateHolder = (DateViewHolder) holder;
        TaskItem.TaskDay item = items.get(position);
        // The day number is placed between a fixed prefix and suffix, e.g. day 3 becomes 第3天.
        dateHolder.dayView.setText("第" + item.day + "天");
        // Only status 1 marks a day done, with the dot and line selected and text #c30409. Any
        // other status, 0 included, clears selection and uses #939393, so a recycled holder never
        // keeps the previous row's state.
        if (item.status == 1) {
            //已完成
            dateHolder.roundView.setSelected(true);
            dateHolder.leftLineView.setSelected(true);
            dateHolder.dayView.setTextColor(Color.parseColor("#c30409"));
        } else {
            //未完成
            dateHolder.roundView.setSelected(false);
            dateHolder.leftLineView.setSelected(false);
            dateHolder.dayView.setTextColor(Color.parseColor("#939393"));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class DateViewHolder extends RecyclerView.ViewHolder{

        public TextView dayView;
        public TextView leftLineView;
        public View roundView;


        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.tv_date);
            leftLineView = itemView.findViewById(R.id.line_left);
            roundView = itemView.findViewById(R.id.line_round);
        }
    }

}
