package com.ralbelio.zzgrid.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;

/**
 * 设备定位：先取最近一次位置，没有时等待一次定位；结果可能为null
 */
public class LocationUtils {

    public interface LocResult {
        void bdResult(BDLocation location);
    }

    @SuppressLint("MissingPermission")
    public static void getLocation(Context context, final LocResult result) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            result.bdResult(null);
            return;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    result.bdResult(toBDLocation(last));
                    return;
                }
            }
            manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                @Override public void onLocationChanged(Location location) {
                    result.bdResult(toBDLocation(location));
                }

                @Override public void onStatusChanged(String provider, int status, Bundle extras) {}

                @Override public void onProviderEnabled(String provider) {}

                @Override public void onProviderDisabled(String provider) {}
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            result.bdResult(null);
        }
    }

    private static BDLocation toBDLocation(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        return bdLocation;
    }
}
