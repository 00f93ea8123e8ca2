package com.ralbelio.zzgrid.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbelio.base.utils.ContextRefUtil;

/**
 * 保存在SharedPreferences中的登录信息：用户名、密码、服务器、是否自动登录、网格
 */
public class LoginInfo {
    private static final String PREFER_NAME = "login_info";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_HOST = "host";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_GRID_AREA = "grid_area";
    private static final LoginInfo INSTANCE = new LoginInfo();

    private LoginInfo() {}

    public static LoginInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Preferences are looked up on every call, so the app context must be available before any
     * accessor is used.
     */
    private SharedPreferences prefs() {
        return ContextRefUtil.getAppContext().getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    /**
     * All three values are written in one apply, which saves to disk in the background; the
     * password is stored exactly as given.
     */
    public void saveUserInfo(String username, String password, String host) {
        prefs().edit().putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password)
                .putString(KEY_HOST, host).apply();
    }

    public String getUsername() {
        return prefs().getString(KEY_USERNAME, "");
    }

    public String getPassword() {
        return prefs().getString(KEY_PASSWORD, "");
    }

    /**
     * Returns an empty string when nothing was saved; OApplication treats empty as "no server
     * chosen yet".
     */
    public String getHost() {
        return prefs().getString(KEY_HOST, "");
    }

    /**
     * False until autoLogin(true) has been saved.
     */
    public boolean isAutoLogin() {
        return prefs().getBoolean(KEY_AUTO_LOGIN, false);
    }

    public void autoLogin(boolean autoLogin) {
        prefs().edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public void saveGridArea(String gridArea) {
        prefs().edit().putString(KEY_GRID_AREA, gridArea).apply();
    }

    public String getGridArea() {
        return prefs().getString(KEY_GRID_AREA, "");
    }
}
