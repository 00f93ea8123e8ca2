package com.ralbelio.base;

import android.app.Application;

import com.ralbelio.base.utils.ContextRefUtil;
import com.ralbelio.base.utils.ToastShow;

import org.xutils.x;

public class VitoBaseLib {
    public static void init(Application application) {
        // Every helper is bound to the application before other library code uses it.
        ToastShow.init(application);
        ContextRefUtil.init(application);
        x.Ext.init(application);
        x.Ext.setDebug(false);
    }
}
