package com.ralbelio.zzgrid.utils;

import android.content.Context;

public class DensityUtils {
    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
