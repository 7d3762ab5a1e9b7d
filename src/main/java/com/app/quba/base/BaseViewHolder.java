/*
 * Base class for list rows that receive one item of type T. The adapter passes the item's position
 * and the adapter itself.
 */
package com.app.quba.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表行的 holder，由适配器把一条数据绑定进来。
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data, int position, RecyclerView.Adapter adapter);
}
