/*
 * Stand-in for HelloDaemon's DaemonEnv (not served here): starts a service from the application
 * context it was initialised with. It keeps nothing alive beyond what Android itself does.
 */
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class DaemonEnv {
    private static Context sApp;

    public static void initialize(Context context) {
        sApp = context.getApplicationContext();
    }

    /**
     * Only starts the service; HelloDaemon's also binds it.
     */
    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        if (sApp != null) {
            sApp.startService(new Intent(sApp, serviceClass));
        }
    }
}
