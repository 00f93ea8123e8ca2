package com.ralbelio.base.ui;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbelio.base.R;

/**
 * 主Activity基类：fl_main_wrappper(内含main_container)，其上为子页面容器common_child_container，
 * 最上层为启动页
 */
public class VitoBaseActivity extends FragmentActivity {
    private ImageView mSplashView;
    /** 盖在页面之上的外部View(更多页面)，没有时为null */
    protected View mExternalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vito_base);
        // showSplashInfo and hideSplash use this view without a null check, so the layout must
        // contain it.
        mSplashView = (ImageView) findViewById(R.id.iv_splash);
    }

    public void showSplashInfo(@DrawableRes int drawableRes, @ColorInt int bgColor) {
        mSplashView.setImageResource(drawableRes);
        mSplashView.setBackgroundColor(bgColor);
        mSplashView.setVisibility(View.VISIBLE);
    }

    public void hideSplash() {
        mSplashView.setVisibility(View.GONE);
    }

    public boolean isShowExternelView() {
        // A view that was set but is already detached counts as not shown.
        return mExternalView != null && mExternalView.getParent() != null;
    }

    public void removeMoreView() {
        if (isShowExternelView()) {
            ((ViewGroup) mExternalView.getParent()).removeView(mExternalView);
        }
        // Cleared even when it was not attached, so isShowExternelView() is false afterwards.
        mExternalView = null;
    }
}
