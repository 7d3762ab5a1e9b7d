/*
 * Lists category entries as icon-and-title rows and reports taps through an optional
 * CategoryItemClickListener. setItems copies the entries into the adapter's own list and refreshes
 * the whole view, so the caller's list is not kept.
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
 * 个人中心 -tab类型 列表适配器
 */
public class CategoryInfoItemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Created empty in the constructor and never replaced, so it is never null; only its contents
     * change.
     */
    private List<PersonItem.CategoryInfo> items;
    private CategoryItemClickListener clickListener;

    public CategoryInfoItemAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the person_game_child_item row layout, with its iv_icon and tv_title ids, which
        // GameInfoItemAdapter also uses.
        View view = LayoutInflater.from(context).inflate(R.layout.person_game_child_item, parent, false);
        return new CategoryInfoChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CategoryInfoChildHolder.
        CategoryInfoChildHolder childHolder = (CategoryInfoChildHolder) holder;
        PersonItem.CategoryInfo item = items.get(position);
        childHolder.titleView.setText(item.name);
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps; with no listener set, taps are ignored.
        childHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });

        // CENTER_INSIDE is applied on each bind, before the image is loaded from item.icon.
        childHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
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
     * A null or empty list clears all rows; otherwise the entries are copied, so later edits to
     * data show only after another setItems call.
     */
    public void setItems(List<PersonItem.CategoryInfo> data) {
        items.clear();
        if (!CollectionUtils.isEmpty(data)) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CategoryItemClickListener listener) {
        clickListener = listener;
    }

    public interface CategoryItemClickListener {
        void onItemClick(PersonItem.CategoryInfo info);
    }

    public class CategoryInfoChildHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView titleView;

        public CategoryInfoChildHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
