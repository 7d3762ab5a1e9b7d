/*
 * Shows the withdrawal amount options, one WithdrawItem per row, each with an amount, an optional
 * label and optional type text. The owning screen receives taps through OnItemClickListener and
 * marks a row with selectItem. selectItem redraws every row, so only the chosen row gets the
 * selected colours and background, and only if its status is not 1. Rows with status 1 also get
 * the alternate label background.
 */
package com.app.quba.mainhome.mine.person;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.utils.Logger;

import java.util.List;

public class PersonListAdapter2 extends RecyclerView.Adapter {
    private List<WithdrawItem> withdrawItems;
    private Context context;
    private OnItemClickListener listener;
    /**
     * -1 means no row is selected; selectItem stores any position without a range check.
     */
    private int selectedIndex = -1;
    private  boolean hasSelection = false;

    public PersonListAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Redraws all rows because the previously selected row must drop its highlight too.
     */
    public void selectItem(int position) {
        selectedIndex = position;
        hasSelection = true;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setWithdrawItems(List<WithdrawItem> source) {
        this.withdrawItems = source;
        notifyDataSetChanged();
    }

    public List<WithdrawItem> getWithdrawItems() {
        return withdrawItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WithdrawItemViewHodler(LayoutInflater.from(context).inflate(R.layout.withdraw_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            WithdrawItem item = withdrawItems.get(position);
            if (item == null) {
                return;
            }
            WithdrawItemViewHodler witm = (WithdrawItemViewHodler) holder;
            witm.amountView.setText(item.denomination);
            // Stroking the glyphs with width 1 and FILL_AND_STROKE draws the amount heavier than
            // its plain typeface.
            TextPaint amountPaint = witm.amountView.getPaint();
            amountPaint.setStrokeWidth(1f);
            amountPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            if (!TextUtils.isEmpty(item.label)) {
                witm.labelView.setVisibility(View.VISIBLE);
                witm.labelView.setText(item.label);
                // Status 1 gives the label the alternate background; any other status uses the
                // standard one.
                if (item.status == 1) {
                    witm.labelView.setBackgroundResource(R.drawable.shape_label_un);
                } else {
                    witm.labelView.setBackgroundResource(R.drawable.shape_label);
                }
            } else {
                witm.labelView.setVisibility(View.GONE);
            }

            witm.typeView.setText(item.type_desc);
            // The type text is hidden when type_desc is null or empty.
            witm.typeView.setVisibility(TextUtils.isEmpty(item.type_desc) ? View.GONE : View.VISIBLE);
            // The listener reports the position captured at bind time; both setters call
            // notifyDataSetChanged, which rebinds rows and refreshes it.
            witm.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            // The selected row uses withdraw_txt_selected and all other rows use
            // withdraw_txt_normal.
            ColorStateList selectedColor = context.getResources().getColorStateList(R.color.withdraw_txt_selected);
            ColorStateList normalColor = context.getResources().getColorStateList(R.color.withdraw_txt_normal);
            // A row with status 1 keeps the normal colours even when selectedIndex points at it.
            if (this.selectedIndex == position && item.status != 1) {
                witm.amountView.setTextColor(selectedColor);
                witm.unitView.setTextColor(selectedColor);
                Logger.debug("PersonListAdapter", "AttentionListAdapter selectedIdx:" + selectedIndex);
                witm.itemLayout.setBackgroundResource(R.drawable.shape_withdraw_bg_1);
            } else {
                witm.amountView.setTextColor(normalColor);
                witm.unitView.setTextColor(normalColor);
                witm.itemLayout.setBackgroundResource(R.drawable.shape_withdraw_bg_2);
            }
        } catch (Exception e) {
            Logger.error("PersonListAdapter", "AttentionListAdapter error:" + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return withdrawItems == null ? 0 : withdrawItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int idx);
    }

    /**
     * Looks up the row's views once at creation, so each bind reuses them without further
     * findViewById calls.
     */
    public static class WithdrawItemViewHodler extends RecyclerView.ViewHolder {
        private TextView amountView;
        private TextView typeView;
        private LinearLayout itemLayout;
        private TextView unitView;
        private TextView labelView;

        public WithdrawItemViewHodler(@NonNull View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.tv_amount);
            typeView = itemView.findViewById(R.id.tv_withdraw_type);
            itemLayout = itemView.findViewById(R.id.layout_item_withdraw);
            unitView = itemView.findViewById(R.id.tv_unit);
            labelView = itemView.findViewById(R.id.tv_label_tag);
        }
    }
}
