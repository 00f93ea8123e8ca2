package com.ralbelio.base.utils.network.httplibslc;

/**
 * 请求结果回调，在主线程执行
 */
public interface JsonLoaderCallBack {
    void onJsonDataGetSuccess(Object re_data, int reqcode);

    /**
     * re_code is the server's code, or JsonLoader.CODE_ERROR for network and parse failures.
     */
    void onJsonDataGetFailed(int re_code, String re_info, int reqcode);
}
