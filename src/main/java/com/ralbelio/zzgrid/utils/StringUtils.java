package com.ralbelio.zzgrid.utils;

import android.content.Context;
import android.location.LocationManager;

public class StringUtils {

    /** GPS或网络定位是否打开 */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** 11位手机号 */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
