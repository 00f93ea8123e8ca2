package com.ralbelio.base;

import android.text.TextUtils;

import com.ralbelio.base.utils.network.httplibslc.HttpRequest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求带上会话cookie
 */
public class AuthenticationInterceptor implements Interceptor {
    private final String sessionId;

    public AuthenticationInterceptor(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!TextUtils.isEmpty(sessionId)) {
            // header() replaces any Cookie already on the request instead of adding a second one.
            request = request.newBuilder().header("Cookie", HttpRequest.JSESSIONID_NAME + "=" + sessionId).build();
        }
        return chain.proceed(request);
    }
}
