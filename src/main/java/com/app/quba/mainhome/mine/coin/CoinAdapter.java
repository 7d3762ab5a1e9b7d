/*
 * Renders IncomeEntity rows as RecyclerView items, each showing a description, a creation time and
 * a signed amount. The list starts null and is filled through setItems or appendItems by the
 * owning screen. Neither method calls a notify method, so the caller must refresh the
 * RecyclerView. Each row's sign and color follow transactionType, and its number format follows
 * coinType.
 */
package com.app.quba.mainhome.mine.coin;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.utils.CurrencyFormatter;

import java.util.List;

public class CoinAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * Null until the first setItems or appendItems; getItemCount treats that as zero rows.
     */
    private List<IncomeEntity> items;
    private int type;

    public CoinAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.income_item_detail, null, false);
        return new CoinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IncomeEntity item = items.get(position);
        if (holder instanceof CoinViewHolder) {
            CoinViewHolder viewHolder = (CoinViewHolder) holder;
            viewHolder.descView.setText(item.description);
            viewHolder.createTimeView.setText(item.createdAt);
            // Only coinType 0 shows the stored integer as it is, e.g. coin 50 with transactionType
            // 0 becomes "+ 50"; every other coinType goes to the divided branch below.
            if (item.coinType == 0) {
                //曲豆
                if (item.transactionType == 0) {
                    //加
                    viewHolder.numView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    // A transactionType of 0 gets the primary color and a "+ " prefix, and any
                    // other value gets #333333 and "- "; the amount itself is never negated.
                    viewHolder.numView.setText("+ " + item.coin);
                } else {
                    //减
                    viewHolder.numView.setTextColor(Color.parseColor("#333333"));
                    viewHolder.numView.setText("- " + item.coin);
                }
            } else {
                //金币
                if (item.transactionType == 0) {
                    //加
                    viewHolder.numView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    // The stored integer goes through CurrencyFormatter.divide with divisor 100
                    // and scale 2 before display.
                    viewHolder.numView.setText("+ " + CurrencyFormatter.divide(item.coin, 100L, 2).toString());
                } else {
                    //减
                    viewHolder.numView.setTextColor(Color.parseColor("#333333"));
                    viewHolder.numView.setText("- " + CurrencyFormatter.divide(item.coin, 100L, 2).toString());
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the caller's list by reference, so later appendItems calls add to that same list.
     */
    public void setItems(List<IncomeEntity> items) {
        this.items = items;
    }

    public void appendItems(List<IncomeEntity> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            // Adds to the held list in place, so it must be a modifiable list; when nothing was
            // held yet, the first batch is adopted as is.
            this.items.addAll(items);
        }
    }

    public class CoinViewHolder extends RecyclerView.ViewHolder {

        public TextView createTimeView;
        public TextView descView;
        public TextView numView;

        public CoinViewHolder(@NonNull View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_income_desc);
            createTimeView = itemView.findViewById(R.id.tv_income_create);
            numView = itemView.findViewById(R.id.tv_income_num);
        }
    }
}
