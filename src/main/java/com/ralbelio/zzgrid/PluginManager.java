package com.ralbelio.zzgrid;

import android.content.Context;

import com.xdandroid.hellodaemon.DaemonEnv;

/**
 * 获得权限后初始化各SDK
 */
public class PluginManager {
    /**
     * Nothing here checks permissions, so the caller must have them granted before calling.
     */
    public static void initRuntimePlugin(Context context) {
        DaemonEnv.initialize(context);
    }
}
