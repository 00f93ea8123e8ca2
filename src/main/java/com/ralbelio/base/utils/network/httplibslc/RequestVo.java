package com.ralbelio.base.utils.network.httplibslc;

import java.util.HashMap;

/**
 * 一次请求：地址、表单参数，或以JSON为请求体
 */
public class RequestVo {
    /**
     * Always sent by POST through JsonLoader.
     */
    public String requestUrl;
    /** 表单参数，值为null的不发送 */
    @SuppressWarnings("rawtypes")
    public HashMap requestDataMap;
    /** 为true时以jsonParam为请求体 */
    public boolean isAsJsonContent;
    public String jsonParam;
}
