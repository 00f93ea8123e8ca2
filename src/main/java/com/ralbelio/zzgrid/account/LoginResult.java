package com.ralbelio.zzgrid.account;

/**
 * 内存中的登录状态
 */
public class LoginResult {
    private static final LoginResult INSTANCE = new LoginResult();
    /**
     * Null until a login succeeds.
     */
    private LoginInfoBean loginData;
    private boolean isLoginOK;

    private LoginResult() {}

    public static LoginResult getInstance() {
        return INSTANCE;
    }

    public LoginInfoBean getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginInfoBean loginData) {
        this.loginData = loginData;
    }

    public void setIsLoginOK(boolean isLoginOK) {
        this.isLoginOK = isLoginOK;
    }

    /**
     * Returns the flag set by setIsLoginOK; it starts false, and nothing in this class sets it
     * back.
     */
    public boolean isImIsLoginOK() {
        return isLoginOK;
    }
}
