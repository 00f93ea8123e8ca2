package com.ralbelio.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器：持有调用者的列表，点击一行回调{@link OnItemClickListener#itemClick(int)}
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    /**
     * Held by reference, not copied; a null list shows no rows.
     */
    protected List<T> dataList;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener2 mOnItemClickListener2;

    public BaseRecyclerViewAdapter(Context context, @Nullable List<T> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    /**
     * Called for each new holder with the listeners as they are at that moment, so a listener set
     * later reaches only holders created afterwards.
     */
    public abstract VH getViewHolder(ViewGroup parent, int viewType, OnItemClickListener l, OnItemClickListener2 l2);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType, mOnItemClickListener, mOnItemClickListener2);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Needs a non-null list whenever there are rows to bind.
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public List<T> getData() {
        return dataList;
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }

    public interface OnItemClickListener2 {
        void itemClick2(int position);
    }
}
