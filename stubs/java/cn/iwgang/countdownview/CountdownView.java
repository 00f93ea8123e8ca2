/*
 * Stand-in for CountdownView (not served here): shows the seconds left, counts down on the main
 * thread and calls onEnd when it reaches zero.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownView extends TextView {
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener mListener;
    private long mEndAt;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndAt - android.os.SystemClock.uptimeMillis();
            if (left <= 0) {
                setText("0秒");
                if (mListener != null) mListener.onEnd(CountdownView.this);
                return;
            }
            // Whole seconds rounded up (1500 ms gives 2), not the library's own time format.
            setText((left + 999) / 1000 + "秒");
            mHandler.postDelayed(this, Math.min(1000, left));
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millisecond) {
        mEndAt = android.os.SystemClock.uptimeMillis() + millisecond;
        mHandler.removeCallbacks(mTick);
        mTick.run();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mListener = listener;
    }
}
