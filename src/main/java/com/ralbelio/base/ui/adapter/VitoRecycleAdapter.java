package com.ralbelio.base.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.ralbelio.base.ui.viewholder.VitoViewHolder;

import java.util.ArrayList;

/**
 * 列表的适配器，可通过构造函数或setData(.)传入数据，使用clearData()清空
 *
 * @param <T> 对象的类型
 * @param <V> 对象对应的Viewholder
 */
public abstract class VitoRecycleAdapter<T, V extends VitoViewHolder> extends RecyclerView.Adapter<V> {
    protected ArrayList<T>      mList;
    protected View.OnClickListener        mOnClickListener;
    protected Context           mContext;
    /**
     * These fields hold the animation settings: the duration in ms, the easing, and the last
     * animated position.
     */
    private   int               mDuration       = 700;
    private   Interpolator      mInterpolator   = new OvershootInterpolator(.5f);
    /**
     * The value -1 means that no row has been animated yet.
     */
    private   int               mLastPosition   = -1;
    /**
     * When this is true, only the first appearance of each row would be animated.
     */
    private   boolean           isFirstOnly     = false;
    private   Type              mAniType        = Type.ScaleIn;

    public VitoRecycleAdapter(ArrayList<T> in_List, Context in_context) {
        this.mList = in_List;
        this.mContext = in_context;
    }

    public VitoRecycleAdapter(ArrayList<T> in_List, Context in_context, View
            .OnClickListener listener) {
        this.mList = in_List;
        mContext = in_context;
        mOnClickListener = listener;
    }

    public void setAniType(Type in_type) {
        mAniType = in_type;
    }

    /**
     * This returns null, so subclasses must override it to create their holders.
     */
    @Override public V onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * The stored position comes from this bind, so it goes stale when rows move without being
     * rebound.
     */
    @Override public void onBindViewHolder(V holder, int position) {
        // This assumes mList is not null whenever the item count is greater than zero.
        T obj = mList.get(position);
        holder.setPosition(position);
        holder.bindView(obj);
        // The listener is set only if one was given. A recycled holder keeps whatever listener it
        // already had.
        if (mOnClickListener != null) {
            holder.setOnItemClickListener(mOnClickListener);
        }
    }

    @Override public int getItemCount() {
        // A null list is shown as an empty list.
        return mList == null ? 0 : mList.size();
    }

    /**
     * The list is stored by reference, and no change notification is sent.
     */
    public void setData(ArrayList<T> in_List) {
        mList = in_List;
    }

    public T getItem(int in_pos) {
        return mList.get(in_pos);
    }

    /**
     * This throws an exception if the list is null. Callers must call notifyDataSetChanged
     * themselves.
     */
    public void clearData() {
        mList.clear();
    }

    public void addData(ArrayList<T> in_List) {
        // This throws an exception if either list is null.
        mList.addAll(in_List);
    }

    public ArrayList<T> getData() {
        return mList;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
    }

    /** 根据不同的类型返回不同的动画 */
    protected Animator[] getAnimators(View
            view) {
        Animator[] animators;
        switch (mAniType) {
            case AlphaIn:
                animators = new Animator[]{ObjectAnimator
                        .ofFloat(view, "alpha", 0f, 1f)};
                break;
            case ScaleIn:
                ObjectAnimator scaleX = ObjectAnimator
                        .ofFloat(view, "scaleX", 0, 1);
                ObjectAnimator scaleY = ObjectAnimator
                        .ofFloat(view, "scaleY", 0, 1);
                animators = new ObjectAnimator[]{scaleX, scaleY};
                break;
            case SlideInBottom:
                // The view slides up from one measured height below its final place. If the view
                // has not been measured yet, the height is 0.
                animators = new Animator[]{ObjectAnimator
                        .ofFloat(view, "translationY", view.getMeasuredHeight(), 0)};
                break;
            case SlideInLeft:
                // The view starts one root-view width to the left of its final place.
                animators = new Animator[]{ObjectAnimator
                        .ofFloat(view, "translationX", -view.getRootView().getWidth(), 0)};
                break;
            case SlideInRight:
                animators = new Animator[]{ObjectAnimator
                        .ofFloat(view, "translationX", view.getRootView().getWidth(), 0)};
                break;
            // The default case is reached only if a new Type constant is added without a case of
            // its own.
            default:
                animators = new Animator[]{ObjectAnimator
                        .ofFloat(view, "alpha", 0f, 1f)};
                break;
        }
        return animators;
    }

    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    public enum Type {
        AlphaIn,
        ScaleIn,
        SlideInBottom,
        SlideInLeft,
        SlideInRight
    }
}
