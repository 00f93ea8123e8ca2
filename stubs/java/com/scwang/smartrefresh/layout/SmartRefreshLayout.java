/*
 * Stand-in for SmartRefreshLayout 1.1 (not served here): a layout around one list. Pulling the list down past its top calls onRefresh; pulling it
 * up past its end calls onLoadMore, unless loading more is off or there is no more data. Until the page finishes that refresh or load-more,
 * further pulls do nothing.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    private OnRefreshLoadMoreListener mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private boolean mBusy;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The colours are ignored in this stub, unlike SmartRefreshLayout, which applies them to its
     * header and footer.
     */
    public RefreshLayout setPrimaryColorsId(@ColorRes int... colorIds) {
        return this;
    }

    /**
     * The header is ignored here; SmartRefreshLayout shows it above the list while pulling.
     */
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    public RefreshLayout finishRefresh() {
        mBusy = false;
        return this;
    }

    public RefreshLayout finishLoadMore() {
        mBusy = false;
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        mBusy = false;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || content() == null) return false;
        float dy = ev.getY() - mDownY;
        return dy > mTouchSlop && !content().canScrollVertically(-1)
                || dy < -mTouchSlop && !content().canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (mListener != null && !mBusy) {
                    if (dy > mTouchSlop && mEnableRefresh) {
                        mNoMoreData = false;
                        mBusy = true;
                        mListener.onRefresh(this);
                    } else if (dy < -mTouchSlop && mEnableLoadMore && !mNoMoreData) {
                        mBusy = true;
                        mListener.onLoadMore(this);
                    }
                }
                return true;
        }
        return true;
    }
}
