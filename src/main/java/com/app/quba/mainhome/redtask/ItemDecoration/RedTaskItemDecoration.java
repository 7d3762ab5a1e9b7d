/*
 * Pads each item by half of spacing on the left and right and by the full spacing below, with no
 * top padding; for example, a spacing of 20 gives 10 left, 10 right and 20 bottom.
 */
package com.app.quba.mainhome.redtask.ItemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.base.QubaApplication;

import net.imoran.tv.common.lib.utils.DensityUtils;

public class RedTaskItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public RedTaskItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = DensityUtils.dp2px(QubaApplication.getContext(),0.0F);
        // Half goes on each side so that two neighbours together leave a full spacing between
        // them; with odd values the shift rounds down, so 9 gives 4 per side.
        outRect.left = spacing >> 1;
        outRect.right = spacing >> 1;
        outRect.bottom = spacing;
    }
}
