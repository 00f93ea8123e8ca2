package com.ralbelio.base.utils;

import android.app.Application;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * 显示Toast; 空文本不显示
 */
public class ToastShow {
    private static Application sApp;

    private ToastShow() {}

    public static void init(Application application) {
        sApp = application;
    }

    public static void toastShort(String text) {
        toastShow(text, Toast.LENGTH_SHORT);
    }

    public static void toastShort(@StringRes int resId) {
        toastShow(resId, Toast.LENGTH_SHORT);
    }

    public static void toastShow(@StringRes int resId, int duration) {
        toastShow(sApp.getString(resId), duration);
    }

    public static void toastShow(String text, int duration) {
        // Before init() nothing is shown.
        if (text == null || sApp == null) {
            return;
        }
        // The application context lets a toast show without an activity and outlive it.
        Toast.makeText(sApp, text, duration).show();
    }
}
