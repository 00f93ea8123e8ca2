/*
 * Declares two public string constants kept together as shared configuration keys.
 */
package com.ralbelio.base.utils;

public class Const {

    //////////////////////////////////config////////////////////////////////////////
    public static final String PREFER_NAME_GUIDE = "_VITO_PREFER_NAME_GUIDE_";
    public static final String KEY_FIRSTBOOT = "_VITO_KEY_FIRSTBOOT_";//是否为第一次启动app

}
