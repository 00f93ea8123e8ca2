package com.ralbelio.zzgrid.account;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralbelio.base.BaseLoginCtrller;
import com.ralbelio.base.LoginCtrllerRef;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.utils.ContextRefUtil;
import com.ralbelio.base.utils.CookieHelper;
import com.ralbelio.base.utils.network.httplibslc.HttpRequest;
import com.ralbelio.base.utils.network.httplibslc.JsonLoaderCallBack;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.encrypt.MD5;
import com.ralbelio.zzgrid.utils.Comments;

import org.codehaus.jackson.type.TypeReference;
import org.xutils.http.cookie.DbCookieStore;

import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;

/**
 * 登录控制：登录成功后保存会话并回调{@link LoginResultCallBack}
 */
public class LoginCtrller extends BaseLoginCtrller implements JsonLoaderCallBack {
    private static final int LOGIN_CODE = 1;
    private static LoginCtrller instance;
    private static LoginResultCallBack mCallBack;

    private LoginCtrller() {}

    /**
     * Synchronized so that only one instance is created and attached to LoginCtrllerRef.
     */
    public static synchronized LoginCtrller getInstance() {
        if (instance == null) {
            instance = new LoginCtrller();
            LoginCtrllerRef.attachLoginCtrll(instance);
        }
        return instance;
    }

    /**
     * The callback is static and shared: a later call replaces the earlier callback, and null
     * silences login results.
     */
    public static void setmCallBack(LoginResultCallBack callBack) {
        mCallBack = callBack;
    }

    /** 异步登录，密码以MD5发送 */
    public void login(String username, String password) {
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.LOGIN;
        rv.requestDataMap = new HashMap<String, String>();
        rv.requestDataMap.put("username", username);
        // A null password is hashed as empty text instead of failing inside MD5.
        rv.requestDataMap.put("password", MD5.getMD5(password == null ? "" : password));
        // This call returns at once; the result arrives later in onJsonDataGetSuccess or
        // onJsonDataGetFailed, tagged with LOGIN_CODE.
        new JsonLoader(ContextRefUtil.getAppContext(), this).load(rv, null,
                new TypeReference<VitoJsonTemplateBean<LoginInfoBean>>() {},
                JsonLoader.MethodType.MethodType_Post, LOGIN_CODE);
    }

    /** 退出登录 */
    public static void logout() {
        // Sent synchronously, so every LoginOut receiver has run before this returns.
        LocalBroadcastManager.getInstance(ContextRefUtil.getAppContext()).sendBroadcastSync(new Intent("LoginOut"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onJsonDataGetSuccess(Object re_data, int reqcode) {
        // The session id comes from the cookie stored for the login URL; if no cookie matches, the
        // previous JSESSIONID is kept.
        for (HttpCookie cookie : DbCookieStore.INSTANCE.get(URI.create(Comments.LOGIN))) {
            if (HttpRequest.JSESSIONID_NAME.equals(cookie.getName())) {
                HttpRequest.JSESSIONID = cookie.getValue();
            }
        }
        // Session and login data are saved before the callback so that LoginSuccess can already
        // read them.
        CookieHelper.updateCookie(Comments.getHost(), HttpRequest.JSESSIONID, true);
        LoginResult.getInstance().setLoginData(((VitoJsonTemplateBean<LoginInfoBean>) re_data).getData());
        LoginResult.getInstance().setIsLoginOK(true);
        if (mCallBack != null) {
            mCallBack.LoginSuccess(null);
        }
    }

    @Override
    public void onJsonDataGetFailed(int re_code, String re_info, int reqcode) {
        if (mCallBack != null) {
            mCallBack.LoginFail(re_info);
        }
    }
}
