/*
 * Lists games as icon-and-title rows and passes the tapped GameInfo to an optional
 * GameItemClickListener. setItems copies the entries into a list the constructor creates and
 * refreshes the whole view.
 */
package com.app.quba.mainhome.mine.person;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.imoran.tv.common.lib.utils.CollectionUtils;

/**
 * 个人中心 -游戏 列表适配器
 */
public class GameInfoItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PersonItem.GameInfo> items;
    private GameItemClickListener clickListener;

    public GameInfoItemAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same person_game_child_item layout as CategoryInfoItemAdapter and reads
        // iv_icon and tv_title from it.
        View view = LayoutInflater.from(context).inflate(R.layout.person_game_child_item, parent, false);
        return new GameInfoChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameInfoChildHolder childHolder = (GameInfoChildHolder) holder;
        PersonItem.GameInfo item = items.get(position);
        childHolder.titleView.setText(item.name);
        // A new listener is set on each bind, so a recycled row reports its current item; the
        // click listener field is checked at tap time, and taps with none set are dropped.
        childHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
        // Unlike the category adapter, no scale type is set here, so the icon keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoader.load(childHolder.iconView, item.icon);
        } else {
            ImageLoader.load(childHolder.iconView, item.icon);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A null or empty argument leaves the list empty; the data list itself is not kept, so edits
     * to it need another setItems call.
     */
    public void setItems(List<PersonItem.GameInfo> data) {
        items.clear();
        if (!CollectionUtils.isEmpty(data)) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(GameItemClickListener listener) {
        clickListener = listener;
    }

    public interface GameItemClickListener {
        void onItemClick(PersonItem.GameInfo info);
    }

    public class GameInfoChildHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView titleView;

        public GameInfoChildHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
