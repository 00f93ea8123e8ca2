package com.ralbelio.base.ui.swipe;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包裹页面内容(第0个子View)；向右滑过宽度的三分之一时关闭页面
 */
public class SwipeBackLayout extends FrameLayout {
    private final int mTouchSlop;
    private Fragment mFragment;
    private boolean mEnable = true;
    private float mDownX, mDownY;
    private boolean mDragging;

    public SwipeBackLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void attachToFragment(Fragment fragment, View content) {
        mFragment = fragment;
        // Content that is already attached here only has its offset reset; content from another
        // parent is moved here.
        if (content.getParent() != this) {
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // Index 0 keeps this as the child that onTouchEvent drags.
            addView(content, 0);
        }
        content.setTranslationX(0);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Takes the gesture only for a rightward move past the touch slop that is more
                // horizontal than vertical; for example, slop 16, dx 30 and dy 10 intercepts.
                mDragging = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no content there is nothing to drag, so events pass on.
        if (!mEnable || getChildCount() == 0) return false;
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // Consuming the down keeps the following moves coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0 so the content never slides left of its place.
                content.setTranslationX(Math.max(0, ev.getX() - mDownX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Closes when released past a third of the width, for example more than 360px on a
                // 1080px layout; otherwise the content snaps back.
                if (ev.getX() - mDownX > getWidth() / 3f && mFragment != null && mFragment.getFragmentManager() != null) {
                    mFragment.getFragmentManager().popBackStackImmediate();
                } else {
                    content.setTranslationX(0);
                }
                mDragging = false;
                return true;
        }
        return false;
    }
}
