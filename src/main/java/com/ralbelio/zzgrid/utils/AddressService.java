package com.ralbelio.zzgrid.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.utils.network.httplibslc.JsonLoaderCallBack;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;

import org.codehaus.jackson.type.TypeReference;

import java.util.HashMap;

/**
 * 签到后在后台定时定位并上报位置
 */
public class AddressService extends Service implements JsonLoaderCallBack {
    /** 上报间隔(ms) */
    public static final long INTERVAL = 60 * 1000;
    public static boolean sShouldStopService;
    private static AddressService sRunning;
    private final Handler mHandler = new Handler();

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (sShouldStopService) {
                stopSelf();
                return;
            }
            LocationUtils.getLocation(AddressService.this, new LocationUtils.LocResult() {
                @Override
                public void bdResult(BDLocation location) {
                    if (location != null) report(location);
                }
            });
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public static void stopService() {
        sShouldStopService = true;
        if (sRunning != null) {
            sRunning.stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sRunning = this;
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
        return START_STICKY;
    }

    private void report(BDLocation location) {
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.LOCATIONREPORT;
        rv.requestDataMap = new HashMap<String, String>();
        rv.requestDataMap.put("lat", String.valueOf(location.getLatitude()));
        rv.requestDataMap.put("lng", String.valueOf(location.getLongitude()));
        new JsonLoader(this, this).load(rv, null, new TypeReference<VitoJsonTemplateBean>() {},
                JsonLoader.MethodType.MethodType_Post, 0);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mReport);
        if (sRunning == this) sRunning = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onJsonDataGetSuccess(Object re_data, int reqcode) {
    }

    @Override
    public void onJsonDataGetFailed(int re_code, String re_info, int reqcode) {
    }
}
