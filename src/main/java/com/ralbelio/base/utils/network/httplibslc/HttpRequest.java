package com.ralbelio.base.utils.network.httplibslc;

/**
 * 会话与业务主机
 */
public class HttpRequest {
    /** 当前会话id，""表示没有会话 */
    public static String JSESSIONID = "";
    public static String SESSIONID_name = "SESSIONID";
    /**
     * Cookie name used by both JsonLoader and AuthenticationInterceptor when sending the session.
     */
    public static String JSESSIONID_NAME = "JSESSIONID";

    private static final HttpRequest INSTANCE = new HttpRequest();
    private String host;

    private HttpRequest() {}

    public static HttpRequest getInstance() {
        return INSTANCE;
    }

    public void attachHost(String host) {
        this.host = host;
    }
}
