/*
 * Adapter that shows every RedTaskItem in the news-guide layout, with a title, a subtitle, a coin
 * label, a button and an icon. getItemViewType reports each item's jump type, but createHolder
 * ignores it and always inflates the same layout. The button passes its item to handleClick, which
 * sends an in-process broadcast asking the home screen to switch pages for two task keys.
 */
package com.app.quba.mainhome.redtask.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.redtask.bean.RedTaskItem;
import com.app.quba.utils.ImageLoader;

import java.util.ArrayList;

public class RedTaskChildItemAdapter extends RecyclerView.Adapter{

    private ArrayList<RedTaskItem> items;
    private Context context;

    public RedTaskChildItemAdapter(Context context, ArrayList<RedTaskItem> items) {
        this.context = context;
        // Kept by reference; changes to the caller's list appear only after the RecyclerView is
        // notified.
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder,position);
    }

    @NonNull
    public ItemViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is not consulted; every row uses redtask_news_guide_item.
        View view = LayoutInflater.from(context).inflate(R.layout.redtask_news_guide_item,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        RedTaskItem item = null;
        if (items != null)
            item = items.get(position);
        // A null list or a null entry gives type 0; otherwise the jump type is returned.
        return item == null ? 0 : item.getJumpType();
    }

    public void bindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        final RedTaskItem item = items.get(position);
        // Unlike RedTaskChildAdapter, the button text and coin are always written, so a coin of 0
        // shows "+0金币".
        holder.buttonView.setText(item.getButtonText());
        holder.flashNumView.setText(String.format("+%s金币",item.getCoin()));
        holder.titleView.setText(item.getTitle());
        holder.subTitleView.setText(item.getSubTitle());

        holder.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the final item and its one-based position at bind time.
                handleClick(item,position+1);
            }
        });
        ImageLoader.load(holder.headImage,item.getIconUrl());
        // The divider is hidden on the last row and restored on others because holders are reused.
        if (position == items.size() - 1)
            holder.lineView.setVisibility(View.GONE);
        else
            holder.lineView.setVisibility(View.VISIBLE);
    }

    private void  handleClick(RedTaskItem item,int position){
            // Constant-first equals means a null task key matches neither branch, and any other
            // key does nothing; "feed_flow_task" requests the feed and "first_apprentice_task"
            // requests the video page.
            if("feed_flow_task".equals(item.getTaskKey())){
                Intent intent = new Intent();
                intent.setAction("action_novice_home_select_page");
                intent.putExtra("reason", "key_feed_flow");
                // Sent through the adapter's context with the novice-specific action, so only
                // receivers of that action in this process respond.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if("first_apprentice_task".equals(item.getTaskKey())){
                Intent intent = new Intent();
                intent.setAction("action_novice_home_select_page");
                intent.putExtra("reason", "key_video_page");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0:items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        /**
         * buttonView is typed as Button, so btn_go in this layout must be a Button or the lookup
         * throws ClassCastException.
         */
        TextView titleView;
        TextView subTitleView;
        TextView flashNumView;
        Button buttonView;
        ImageView headImage;
        View lineView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            flashNumView = itemView.findViewById(R.id.tv_flash_num);
            buttonView = itemView.findViewById(R.id.btn_go);
            headImage = itemView.findViewById(R.id.img_head);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
