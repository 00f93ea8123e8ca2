package com.ralbelio.base.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * {@link com.ralbelio.base.ui.adapter.VitoRecycleAdapter}的ViewHolder，item view以tag保存当前位置
 */
public abstract class VitoViewHolder<T> extends RecyclerView.ViewHolder {

    public VitoViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(T data);

    public void setPosition(int position) {
        // Stored as an Integer tag so one shared click listener can read the position back from
        // the clicked view.
        itemView.setTag(position);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
