package com.ralbelio.zzgrid.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 区分单击与快速重复点击：距上次点击不足{@link #MIN_CLICK_DELAY_TIME}毫秒的为快速点击
 */
public abstract class CustomClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_DELAY_TIME = 1000;
    private long mLastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onSingleClick();
        } else {
            onFastClick();
        }
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
