package com.ralbelio.zzgrid.account;

/**
 * 登录结果回调
 */
public interface LoginResultCallBack {
    /**
     * LoginCtrller always passes null here.
     */
    void LoginSuccess(String other_info);

    /**
     * re is the failure text passed on from the loader.
     */
    void LoginFail(String re);
}
