package com.ralbelio.base;

import android.support.annotation.NonNull;

public class LoginCtrllerRef {
    private static  BaseLoginCtrller baseLoginCtrller;

    private LoginCtrllerRef() {}
    
    /**
     * Only one controller is held at a time, and attaching replaces the previous one.
     */
    public static void attachLoginCtrll(@NonNull BaseLoginCtrller loginCtrller) {
        baseLoginCtrller = loginCtrller;
    }

    public static BaseLoginCtrller getCtrller() {
        return baseLoginCtrller;
    }

    /**
     * After this call getCtrller returns null until a new controller is attached.
     */
    public static void detachCtrller() {
        baseLoginCtrller = null;
    }

}
