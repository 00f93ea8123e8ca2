package com.ralbelio.base;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralbelio.base.utils.ContextRefUtil;

public abstract class BaseLoginCtrller {
    /** 同步发送重新登陆的本地广播 */
    public static final void notifyRelogin() {
        // Only receivers registered for the "ReLogin" action get this. sendBroadcastSync runs them
        // before this method returns.
        Intent intent = new Intent("ReLogin");
        LocalBroadcastManager.getInstance(ContextRefUtil.getAppContext()).sendBroadcastSync(intent);
    }
}
