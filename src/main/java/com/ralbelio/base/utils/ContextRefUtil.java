package com.ralbelio.base.utils;

import android.app.Application;
import android.content.Context;

/**
 * 持有Application的引用
 */
public class ContextRefUtil {
    private static Application sApp;

    private ContextRefUtil() {}

    public static void init(Application application) {
        sApp = application;
    }

    public static Context getAppContext() {
        // Null until init() is called; ImgUtils.bitmap2Drawable depends on it.
        return sApp;
    }
}
