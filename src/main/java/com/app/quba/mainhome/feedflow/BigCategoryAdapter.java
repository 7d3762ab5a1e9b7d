/*
 * Binds category items into large tiles, each with an icon, a thickened title, a description and
 * an optional withdraw badge. Each holder looks up its four views once, and onBindViewHolder
 * refills them for the item at that position. It also installs a click listener that logs an event
 * and then acts on the item's type. Items must be supplied through setItems before binding; until
 * then the adapter reports zero items.
 */
package com.app.quba.mainhome.feedflow;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.luckywheel.LuckyWheelActivity;
import com.app.quba.model.CategoryItem;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.EventTracker;
import com.app.quba.utils.ImageLoader;
import com.app.quba.utils.UserSession;
import com.cmcm.cmgame.CmGameSdk;

import java.util.List;

public class BigCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as passed to setItems; it is null until then, which getItemCount turns
     * into an empty list.
     */
    private List<CategoryItem> items;
    private Context context;

    public BigCategoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.big_category_item_layout, null, false);
        return new BigCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CategoryItem item = items.get(position);
        if (holder instanceof BigCategoryViewHolder) {
            BigCategoryViewHolder myHolder = (BigCategoryViewHolder) holder;
            // This changes the title TextView's own paint, so a stroke width of 1 with
            // FILL_AND_STROKE thickens its glyphs; it is reapplied on every bind.
            TextPaint paint = myHolder.title.getPaint();
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            myHolder.title.setText(item.getTitle());
            myHolder.desc.setText(item.getDesc());
            ImageLoader.load(myHolder.icon, item.getIconUrl());
            // Both branches are needed because holders are recycled, so a tile that showed the
            // badge must hide it when rebound to an item without one.
            if(item.showWithdrawIcon()){
                myHolder.withdrawIcon.setVisibility(View.VISIBLE);
            } else {
                myHolder.withdrawIcon.setVisibility(View.GONE);
            }
            // item types: 0 game, 1 news, 2 small video, 3 lucky wheel, 4 H5 game
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is replaced on each bind and captures that bind's item, so a
                    // recycled tile acts for its current item; types other than 0 to 4 do nothing
                    // on tap.
                    if (item.getType() == 0) {
                        EventTracker.onEvent("big_game_icon");
                        // Type 0 needs a session: signed-in users are moved to the tab keyed
                        // key_red_packet, and others get the login screen opened with the
                        // adapter's context.
                        if(UserSession.isLoggedIn()){
                            UserSession.switchTab("key_red_packet");
                        } else {
                            AppWXLoginActivity.start(context);
                        }
                    } else if (item.getType() == 1) {
                        EventTracker.onEvent("big_news_icon");
                        NewsActivity.start();
                    } else if (item.getType() == 2) {
                        EventTracker.onEvent("big_small_video_icon");
                        UserSession.switchTab("key_video_page");
                    } else if(item.getType() == 3) {
                        EventTracker.onEvent("big_lucky_wheel_icon");
                        if (!UserSession.isLoggedIn()) {
                            // Type 3 opens login with the application context rather than the
                            // adapter's, and starts the lucky wheel only when signed in.
                            AppWXLoginActivity.start(AppContext.getInstance().getContext());
                        } else {
                            LuckyWheelActivity.start();
                        }
                    } else if (item.getType() == 4) {
                        // The event name carries the item id, so an item with id 7 logs
                        // "big_game_7", and the same id selects the H5 game that is started.
                        EventTracker.onEvent("big_game_" + item.getId());
                        CmGameSdk.startH5Game(item.getId());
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
     * An inner class, so each holder keeps a reference to its adapter; any id missing from the
     * tile layout leaves its field null.
     */
    public class BigCategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public ImageView withdrawIcon;
        public TextView desc;

        public BigCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_category_icon);
            title = itemView.findViewById(R.id.tv_category_title);
            withdrawIcon = itemView.findViewById(R.id.iv_withdraw_icon);
            desc = itemView.findViewById(R.id.tv_category_desc);
        }
    }
}
