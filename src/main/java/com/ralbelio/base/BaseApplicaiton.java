package com.ralbelio.base;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

public class BaseApplicaiton extends Application {
    private static Handler mUIHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is created here, so runOnUIThread and clearWorkQueue must not be called
        // before onCreate has run. Its callback consumes every plain message and does nothing with
        // it.
        mUIHandler = new Handler(new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                return true;
            }
        });
    }

    /**
     * A delay of zero or less posts the runnable without a delay.
     */
    public void runOnUIThread(Runnable r, long delayMillis) {
        if (delayMillis <= 0) {
            mUIHandler.post(r);
        } else {
            mUIHandler.postDelayed(r, delayMillis);
        }
    }

    public void clearWorkQueue() {
        mUIHandler.removeCallbacksAndMessages(null);
    }
}
