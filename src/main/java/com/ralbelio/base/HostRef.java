package com.ralbelio.base;

/**
 * 所有接口的地址前缀值
 */
public class HostRef {
    /**
     * This starts as an empty string, and null is stored as an empty string, so callers never get
     * null back.
     */
    private static String hostUrl = "";

    public static String getHostUrl() {
        return hostUrl;
    }

    public static void setHostUrl(String url) {
        hostUrl = (url == null) ? "" : url;
    }
}
