package com.ralbelio.base.ui.swipe;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 可滑动返回的Fragment
 */
public class SwipeBackFragment extends Fragment {
    private SwipeBackLayout mSwipeBackLayout;
    private boolean mSwipeBackEnable = true;

    /**
     * Returns the wrapper to use as the root view; later calls reuse the same wrapper.
     */
    protected View attachToSwipeBack(View view) {
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(getActivity());
        }
        // Reapplies the flag so a setting made before the wrapper existed still takes effect.
        mSwipeBackLayout.setEnableGesture(mSwipeBackEnable);
        mSwipeBackLayout.attachToFragment(this, view);
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnableGesture(enable);
        }
    }
}
