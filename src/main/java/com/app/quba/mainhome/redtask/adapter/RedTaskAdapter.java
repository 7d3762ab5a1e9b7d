/*
 * Adapter for the red-task list, where each entry is a RedTaskEntity whose ui_type chooses both
 * its layout and its holder class. getItemViewType reports ui_type, or -1 when it is missing or
 * zero. createHolder turns that type into one of the RedTask holders and hands it the shared
 * listener. Binding passes each entity to its holder together with pageType.
 */
package com.app.quba.mainhome.redtask.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.app.quba.mainhome.littlevideo.model.BaseItem;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.redtask.bean.RedTaskEntity;
import com.app.quba.mainhome.redtask.holder.RedTask1ViewHolder;
import com.app.quba.mainhome.redtask.holder.RedTask2ViewHolder;
import com.app.quba.mainhome.redtask.holder.RedTask3ViewHolder;
import com.app.quba.mainhome.redtask.holder.RedTask4ViewHolder;
import com.app.quba.mainhome.redtask.holder.RedTaskWithdrawViewHolder;
import net.imoran.tv.common.lib.utils.LogUtils;

import java.util.List;

public class RedTaskAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, and items are cast to RedTaskEntity on bind and type lookup, so every
     * element must be a RedTaskEntity or those casts throw ClassCastException.
     */
    private List<? extends BaseItem> items;

    private int pageType;
    private Context context;

    /**
     * Read only when a holder is created, so holders built before it is set keep no listener.
     */
    public BaseHolder.ItemListener listener;

    public RedTaskAdapter(Context context, List<? extends BaseItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachHolder((BaseHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((BaseHolder) holder);
    }

    @NonNull
    public BaseHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Default holder, inflated for any view type; it is kept for -1 and for any type not
        // matched below.
        BaseHolder holder = new RedTask4ViewHolder(BaseHolder.inflateView(context,parent,viewType));

        // If inflating or building the specific holder throws, the error is logged and the default
        // holder is returned instead.
        try {
            LogUtils.debug("quba", "onCreateViewHolder:"+viewType);
            // Mapping: 11 gives RedTask1ViewHolder, 12, 13, 14 and 17 give RedTask2ViewHolder, 15
            // gives RedTask3ViewHolder, 16 gives RedTask4ViewHolder and 18 gives
            // RedTaskWithdrawViewHolder.
            if(viewType == 11)
            {
                holder = new RedTask1ViewHolder(BaseHolder.inflateView(context,parent,viewType));
            }else if(viewType == 12||viewType == 13||viewType == 17||viewType == 14)
                holder = new RedTask2ViewHolder(BaseHolder.inflateView(context,parent,viewType));
            else if(viewType == 15)
                holder = new RedTask3ViewHolder(BaseHolder.inflateView(context,parent,viewType));
            else if(viewType == 16)
                holder = new RedTask4ViewHolder(BaseHolder.inflateView(context,parent,viewType));
            else if(viewType == 18)
                holder = new RedTaskWithdrawViewHolder(BaseHolder.inflateView(context,parent,viewType));

        }catch (Exception e)
        {
            LogUtils.debug("quba", "onCreateViewHolder error:"+e.getMessage());
        }
        if (listener != null)
            holder.setItemListener(listener);
        return holder;
    }

    public void bindViewHolder(BaseHolder holder, int position) {
        RedTaskEntity data = (RedTaskEntity) items.get(position);
        // A null entry is skipped, so a recycled holder keeps whatever it showed before.
        if (data != null)
        {
            LogUtils.debug("quba", "onBindViewHolder:"+position);
            holder.bind(data, position, pageType);
        }
    }

    public void attachHolder(@NonNull BaseHolder holder) {
        // Forwards to the base adapter's attach callback; nothing else happens on attach.
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Detach has no work to do.
     */
    public void detachHolder(BaseHolder holder) {

    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        RedTaskEntity entity = (RedTaskEntity) getItem(position);
        // A null entity or a ui_type of 0 yields -1, which createHolder sends to the default
        // RedTask4ViewHolder; ui_type 15, for example, returns 15 and gets a RedTask3ViewHolder.
        if (entity != null && entity.ui_type != 0)
        {
            LogUtils.debug("quba", "entity.ui_type="+entity.ui_type);
            return entity.ui_type;
        }
        return -1;
    }

    private BaseItem getItem(int position) {
        // With a null list this returns null, although getItemCount already reports 0 in that
        // case.
        if (items != null)
            return items.get(position);
        return null;
    }

}
