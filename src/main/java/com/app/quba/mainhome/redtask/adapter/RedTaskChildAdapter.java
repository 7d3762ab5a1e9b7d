/*
 * Adapter for the rows inside a red-task card, built from a list of RedTaskItem whose type field
 * drives both layout and binding. Type 12 inflates the news-guide layout and every other type
 * inflates item_red_task_13. On bind, type 13 rows show name and description, and all others show
 * title, subtitle and an icon. Each row's button runs handleClick, which picks its action from the
 * task key: it may send an in-process broadcast to switch the home page, open an activity, show a
 * toast or start a WeChat login request through a lazily created WxApiManager.
 */
package com.app.quba.mainhome.redtask.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.RedPacketCommandActivity;
import com.app.quba.base.QubaApplication;
import com.app.quba.mainhome.redtask.bean.RedTaskItem;
import com.app.quba.utils.ImageLoader;
import com.app.quba.wxapi.WxApiManager;
import com.app.qucaicai.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;

import net.imoran.tv.common.lib.utils.ToastUtils;

public class RedTaskChildAdapter extends RecyclerView.Adapter {
    private ArrayList<RedTaskItem> items;
    private Context context;
    private WxApiManager wxApi;

    /**
     * Created on first use with the adapter's context, which in practice means the first
     * bind_wechat click.
     */
    public WxApiManager getWxApi() {
        if (wxApi == null) {
            wxApi = WxApiManager.getInstance(context);
        }
        return wxApi;
    }

    public RedTaskChildAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference only and does not notify the RecyclerView; until a list is set the
     * count is 0.
     */
    public void setItems(ArrayList<RedTaskItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TaskViewHolder) holder, position);
    }

    @NonNull
    public TaskViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // The default layout is inflated first and replaced only for type 12, so type 13 and any
        // unknown type share item_red_task_13.
        View view = LayoutInflater.from(context).inflate(R.layout.item_red_task_13, parent, false);
        if (viewType == 12)
            view = LayoutInflater.from(context).inflate(R.layout.redtask_news_guide_item, parent, false);
        return new TaskViewHolder(view);
    }

    public void bindViewHolder(@NonNull TaskViewHolder holder, int position) {
        RedTaskItem item = items.get(position);

        // Only type 13 takes the task binding; type 12 and any other type are bound as news rows,
        // including unknown types that got the task layout.
        if(items.get(position).type!=13)
            bindNewsItem(holder, item, position);
        else
            bindTaskItem(holder,item,position);
    }

    private void bindTaskItem(TaskViewHolder holder, final RedTaskItem item, final int position) {
        // Empty button text leaves the previous text on a recycled holder, whereas coin is cleared
        // explicitly when 0; for example, coin 50 shows "+50金币".
        if (!TextUtils.isEmpty(item.getButtonText()))
            holder.buttonView.setText(item.getButtonText());
        if (item.getCoin() != 0)
            holder.flashNumView.setText(String.format("+%s金币", item.getCoin()));
        else
            holder.flashNumView.setText("");

        holder.titleView.setText(item.getName());
        holder.subTitleView.setText(item.getDesc());

        // The click captures this row's item and its one-based position at bind time.
        holder.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(item,position+1);
            }
        });

        // Only the last row hides its divider; the explicit VISIBLE branch resets holders recycled
        // from a former last row.
        if (position == items.size() - 1)
            holder.lineView.setVisibility(View.GONE);
        else
            holder.lineView.setVisibility(View.VISIBLE);
    }

    private void handleClick(RedTaskItem item,int position){
        // Actions are chosen by task key; a key that matches no case does nothing, and a null key
        // makes the String switch throw NullPointerException.
        switch (item.getTaskKey()){
            // Local broadcast on the application instance, so only receivers registered in this
            // process see the page switch.
            case "feed_flow_task":
                Intent intent = new Intent();
                intent.setAction("action_home_select_page");
                intent.putExtra("reason", "key_feed_flow");
                LocalBroadcastManager.getInstance(QubaApplication.getInstance()).sendBroadcast(intent);
                break;
            case "first_apprentice_task":
            case "apprentice_task":
                ToastUtils.show(context, "暂无邀请页面");
                break;
            // For "index" the jump type picks the page: 11 goes to the feed and 12 goes to the
            // video page, while any other value does nothing.
            case "index":
                if(item.getJumpType()==11){
                    intent = new Intent();
                    intent.setAction("action_home_select_page");
                    intent.putExtra("reason", "key_feed_flow");
                    LocalBroadcastManager.getInstance(QubaApplication.getInstance()).sendBroadcast(intent);
                }else if(item.getJumpType()==12){
                    intent = new Intent();
                    intent.setAction("action_home_select_page");
                    intent.putExtra("reason", "key_video_page");
                    LocalBroadcastManager.getInstance(QubaApplication.getInstance()).sendBroadcast(intent);
                }
                break;
            case "master_code_task":
                    RedPacketCommandActivity.start(context);
                break;
            case "url_web":
                ToastUtils.show(context, "缺URL");
                break;
            // The static action is set on WXEntryActivity before the request goes out, and the
            // state string carries the current time so each request differs.
            case "bind_wechat":
                try {
                    WXEntryActivity.action = "bind_wechat";
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "state" + System.currentTimeMillis();
                    boolean isOpen = getWxApi().getApi().sendReq(req);
                    // sendReq returns false when the request could not be handed to WeChat, so the
                    // user is told to check that it is installed; exceptions are only printed.
                    if (!isOpen){
                        Toast.makeText(context,"打开微信失败，请检查微信是否安装！",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void bindNewsItem(@NonNull TaskViewHolder holder, final RedTaskItem item, final int position) {
        if (!TextUtils.isEmpty(item.getButtonText()))
            holder.buttonView.setText(item.getButtonText());
        if (item.getCoin() != 0)
            holder.flashNumView.setText(String.format("+%s金币", item.getCoin()));
        else
            holder.flashNumView.setText("");

        // News rows use title and subtitle rather than name and description, and they also load
        // the icon.
        holder.titleView.setText(item.getTitle());
        holder.subTitleView.setText(item.getSubTitle());
        holder.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(item,position+1);
            }
        });
        ImageLoader.load(holder.headImage, item.getIconUrl());

        if (position == items.size() - 1)
            holder.lineView.setVisibility(View.GONE);
        else
            holder.lineView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Needs items to be non-null here; the raw type value is returned as is and drives the
        // layout choice in createHolder.
        return items.get(position).type;
    }

    /**
     * The same view ids are looked up for both layouts, so one holder class serves task rows and
     * news rows.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subTitleView;
        TextView flashNumView;
        TextView buttonView;
        ImageView headImage;
        View lineView;

        public TaskViewHolder(@NonNull View itemView) {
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
