package com.ralbelio.base.ui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：逐页显示给定图片，右上角"跳过"带倒计时；点击跳过回调onJumpClick，倒计时结束回调onCountDownEnd
 */
public class SimpleGuideBanner extends FrameLayout {
    /** 倒计时秒数 */
    public static final int COUNT_DOWN_SECONDS = 5;
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long PAGE_PERIOD = 1500;

    public interface OnJumpClickL {
        void onJumpClick();

        void onCountDownEnd();
    }

    private final ViewPager mPager;
    private final TextView mJump;
    /**
     * Both runnables run on the main thread, so they can touch views directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<Integer> mSource = new ArrayList<>();
    private OnJumpClickL mOnJumpClickL;
    private int mSecondsLeft;

    /**
     * Shows the number first and decrements after. With 5 seconds it shows 5, 4, 3, 2, 1 a second
     * apart and calls onCountDownEnd about 5 seconds after start.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mSecondsLeft <= 0) {
                if (mOnJumpClickL != null) mOnJumpClickL.onCountDownEnd();
                return;
            }
            mJump.setText("跳过 " + mSecondsLeft);
            mSecondsLeft--;
            mHandler.postDelayed(this, 1000);
        }
    };

    private final Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            // Stops on the last page instead of wrapping, and no further turn is scheduled. With 3
            // images, turns happen at 1.5 s and 3 s.
            if (mPager.getCurrentItem() < mSource.size() - 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                mHandler.postDelayed(this, PAGE_PERIOD);
            }
        }
    };

    public SimpleGuideBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        // Added first so the skip label draws above the pages.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mJump = new TextView(context);
        mJump.setText("跳过");
        mJump.setTextColor(Color.WHITE);
        mJump.setBackgroundColor(Color.parseColor("#80000000"));
        mJump.setPadding(30, 12, 30, 12);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        params.setMargins(0, 60, 40, 0);
        addView(mJump, params);
        mJump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping both timers first keeps onCountDownEnd from also firing after a skip.
                stop();
                if (mOnJumpClickL != null) mOnJumpClickL.onJumpClick();
            }
        });
    }

    public SimpleGuideBanner setIndicatorWidth(float width) {
        return this;
    }

    public SimpleGuideBanner setIndicatorHeight(float height) {
        return this;
    }

    public SimpleGuideBanner setIndicatorGap(float gap) {
        return this;
    }

    public SimpleGuideBanner setIndicatorCornerRadius(float radius) {
        return this;
    }

    public SimpleGuideBanner setSelectAnimClass(Class<?> animClass) {
        return this;
    }

    public SimpleGuideBanner setTransformerClass(Class<? extends ViewPager.PageTransformer> transformerClass) {
        try {
            // The transformer needs a public no-argument constructor; on failure the pager's
            // transformer stays as it was.
            mPager.setPageTransformer(true, transformerClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public SimpleGuideBanner barPadding(float left, float top, float right, float bottom) {
        return this;
    }

    public SimpleGuideBanner setSource(List<Integer> source) {
        // Held by reference and read by the adapter on every call.
        mSource = source;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mSource.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh view that destroyItem removes, so nothing is cached.
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(mSource.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    /** 开始翻页与倒计时 */
    public void startScroll() {
        // Clearing pending runs first keeps a repeated start from running two countdowns at once.
        stop();
        mSecondsLeft = COUNT_DOWN_SECONDS;
        // Runs now so the first number shows immediately rather than after a second.
        mTick.run();
        mHandler.postDelayed(mScroll, PAGE_PERIOD);
    }

    private void stop() {
        mHandler.removeCallbacks(mTick);
        mHandler.removeCallbacks(mScroll);
    }

    public void setOnJumpClickL(OnJumpClickL onJumpClickL) {
        mOnJumpClickL = onJumpClickL;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the handler from running the timers after the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }
}
