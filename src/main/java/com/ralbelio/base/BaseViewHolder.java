package com.ralbelio.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView, final BaseRecyclerViewAdapter.OnItemClickListener l,
                          BaseRecyclerViewAdapter.OnItemClickListener2 l2) {
        super(itemView);
        // Without a listener the row gets no click handler.
        if (l != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a moved row reports its current position.
                    l.itemClick(getAdapterPosition());
                }
            });
        }
    }

    public abstract void setData(T data);
}
