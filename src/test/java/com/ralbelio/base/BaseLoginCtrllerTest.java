package com.ralbelio.base;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseLoginCtrllerTest {
    @Test
    public void notifyReloginReachesReceiverBeforeReturning() {
        VitoBaseLib.init(RuntimeEnvironment.getApplication());
        // The count is held in an array so the anonymous receiver can change it.
        final int[] got = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                got[0]++;
            }
        }, new IntentFilter("ReLogin"));
        // No looper is idled between the call and the check, so the receiver has to run inside
        // notifyRelogin; a later delivery would leave the count at 0.
        BaseLoginCtrller.notifyRelogin();
        assertEquals(1, got[0]);
    }
}
