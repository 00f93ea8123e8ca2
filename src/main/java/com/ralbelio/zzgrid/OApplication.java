package com.ralbelio.zzgrid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralbelio.base.BaseApplicaiton;
import com.ralbelio.base.VitoBaseLib;
import com.ralbelio.base.utils.CookieHelper;
import com.ralbelio.zzgrid.account.LoginInfo;
import com.ralbelio.zzgrid.holder.ServerHelper;
import com.ralbelio.zzgrid.utils.Comments;

public class OApplication extends BaseApplicaiton {
    private static OApplication sInstance;
    /** 处于resumed状态的Activity数 */
    private static int sResumed;
    private Activity mActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        VitoBaseLib.init(this);
        // The server chosen at the last login stays the current one; until one is chosen, the first in the server list.
        String host = LoginInfo.getInstance().getHost();
        // If no host was saved, the server list must have at least one entry. The host has to be
        // set before CookieHelper.init, which reads it back through Comments.getHost().
        Comments.resetUrl(host.isEmpty() ? ServerHelper.getServerList(this).get(0).getHost() : host);
        CookieHelper.init(this, Comments.getHost());
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override public void onActivityStarted(Activity activity) {}

            @Override public void onActivityResumed(Activity activity) {
                // This is a count, not a flag. When one activity switches to another, the old one
                // pauses before the new one resumes, so the count briefly drops to 0.
                sResumed++;
            }

            @Override public void onActivityPaused(Activity activity) {
                sResumed--;
            }

            @Override public void onActivityStopped(Activity activity) {}

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static OApplication getAppContext() {
        return sInstance;
    }

    /**
     * True while at least one activity is resumed; it can read false for a moment while activities
     * switch.
     */
    public static boolean isResume() {
        return sResumed > 0;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
