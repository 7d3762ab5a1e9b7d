/*
 * Shows the profile page's category shortcuts as a four-column grid nested in the outer list, and
 * maps each tapped category id to a screen. Each tap is logged first. Ids 0 to 3 each open their
 * own page, and any other id does nothing after logging. bindCategories hands a new list to the
 * adapter that the grid renders.
 */
package com.app.quba.mainhome.mine.person.viewholder;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.R;
import com.app.quba.base.AppConfig;
import com.app.quba.mainhome.feedflow.NewsActivity;
import com.app.quba.mainhome.mine.person.CategoryInfoItemAdapter;
import com.app.quba.mainhome.mine.person.PersonItem;
import com.app.quba.mainhome.smallvideo.VideoChannelActivity;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.EventTracker;
import com.app.quba.webview.X5WebviewActivity;
import com.iBookStar.views.YmConfig;

import java.util.List;

public class CategoryInfoViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private CategoryInfoItemAdapter adapter;

    public CategoryInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recycleView);
        // The grid neither scrolls on its own nor takes focus, so the outer list keeps scrolling
        // and focus while this grid sits inside it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        adapter = new CategoryInfoItemAdapter(itemView.getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CategoryInfoItemAdapter.CategoryItemClickListener() {
            @Override
            public void onItemClick(PersonItem.CategoryInfo categoryInfo) {
                EventTracker.onEvent("person_category_item_click");
                if (categoryInfo.id == 0) {
                    VideoChannelActivity.start("", "短视频");
                } else if (1 == categoryInfo.id) {
                    NewsActivity.start();
                } else if (2 == categoryInfo.id) {
                    // Colors are set before openReader so the reader opens with them: white first,
                    // then black, as passed.
                    YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                    YmConfig.openReader();
                } else if (3 == categoryInfo.id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("scene", "scene_qire");
                    // Started from the app's current activity rather than this item's context,
                    // with the scene tag carried in the extras bundle.
                    X5WebviewActivity.start(AppContext.getInstance().getCurrentActivity(), AppConfig.QIRE_URL, bundle);
                }
            }
        });
    }

    public void bindCategories(List<PersonItem.CategoryInfo> items) {
        if (adapter != null) {
            adapter.setItems(items);
        }
    }
}
