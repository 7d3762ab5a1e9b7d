/*
 * Binds category items into small tiles with an icon, a title and an optional label. Each tap logs
 * an event and then routes by item type to news, a video channel, a web novel page, a novel reader
 * or the lucky wheel. Holders find their three views once, and onBindViewHolder refills them for
 * whichever item the position holds. Items come from setItems; with none set, the list shows no
 * tiles.
 */
package com.app.quba.mainhome.feedflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.luckywheel.LuckyWheelActivity;
import com.app.quba.mainhome.smallvideo.VideoChannelActivity;
import com.app.quba.model.CategoryItem;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.EventTracker;
import com.app.quba.utils.ImageLoader;
import com.app.quba.utils.UserSession;
import com.app.quba.webview.X5WebviewActivity;
import com.iBookStar.views.YmConfig;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter{

    /**
     * Held by reference as passed to setItems; null means zero items.
     */
    private List<CategoryItem> items;
    private Context context;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_item_layout, null, false);
        return new CategoryAdapter.CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CategoryItem item = items.get(position);
        if (holder instanceof CategoryViewHolder) {
            // An empty or null label hides the label view. A non-empty one must make it visible
            // again, because a recycled holder may have hidden it.
            if(TextUtils.isEmpty(item.getLabel())){
                ((CategoryViewHolder) holder).label.setVisibility(View.GONE);
            } else {
                ((CategoryViewHolder) holder).label.setVisibility(View.VISIBLE);
                ((CategoryViewHolder) holder).label.setText(item.getLabel());
            }
            ((CategoryViewHolder) holder).title.setText(item.getTitle());
            // The icon is reloaded on every bind, so a recycled tile shows the current item's
            // image URL.
            ImageLoader.load(((CategoryViewHolder) holder).icon, item.getIconUrl());
            // item types: 1 news, 2 small video, 3 H5 novel, 4 third-party novel, 5 lucky wheel
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is rebound each time with the current item; type values other
                    // than 1 to 5 fall through and do nothing.
                    if (item.getType() == 1) {
                        EventTracker.onEvent("news_icon");
                        NewsActivity.start();
                    } else if (item.getType() == 2) {
                        EventTracker.onEvent("small_video_icon");
                        // The channel screen receives both the item's id and its title.
                        VideoChannelActivity.start(item.getId(), item.getTitle());
                    } else if (item.getType() == 3) {
                        EventTracker.onEvent("h5_xiaoshuo_icon");
                        // This fixed page is opened when the item has no URL of its own; a
                        // non-empty item URL replaces it.
                        String h5Url = "http://lobby.qiyu3.com/template/index.html?app_id=YOUR_APP_ID&v=5#/novel";
                        if(!TextUtils.isEmpty(item.getUrl())){
                            h5Url = item.getUrl();
                        }
                        // The web view screen gets the scene as an extra, and it is started from
                        // the application context rather than the adapter's.
                        Bundle bundle = new Bundle();
                        bundle.putString("scene", "scene_qire");
                        X5WebviewActivity.start(AppContext.getInstance().getContext(), h5Url, bundle);
                    } else if (item.getType() == 4) {
                        EventTracker.onEvent("novel_third_icon");
                        // The title bar colors are configured before openReader, so the reader
                        // opens with them.
                        YmConfig.setTitleBarColors(Color.WHITE,Color.BLACK);
                        YmConfig.openReader();
                    } else if(item.getType() == 5) {
                        EventTracker.onEvent("lucky_wheel_icon");
                        // The lucky wheel needs a session; without one, the login screen opens
                        // instead and the wheel is not started.
                        if (!UserSession.isLoggedIn()) {
                            AppWXLoginActivity.start(AppContext.getInstance().getContext());
                        } else {
                            LuckyWheelActivity.start();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
    }

    /**
     * An inner class holding the icon, title and label views; an id missing from the layout leaves
     * its field null.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView label;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_category_icon);
            title = itemView.findViewById(R.id.tv_category_title);
            label = itemView.findViewById(R.id.tv_label);
        }
    }
}
