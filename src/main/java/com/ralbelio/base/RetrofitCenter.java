package com.ralbelio.base;

import android.util.Log;

import com.ralbelio.base.utils.network.httplibslc.HttpRequest;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 使用Retrofit的中心
 */
public class RetrofitCenter {
    private static final String TAG = RetrofitCenter.class.getSimpleName();
    private static Retrofit retrofit;
    private RetrofitCenter() {

    }



    /**
     * This is lazily created and not synchronized. It is rebuilt when the host changes.
     */
    public static Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = newInstance();
        }
        else {// host不相同，重新生成
            String beforeHost = retrofit.baseUrl().host();
            if (!HostRef.getHostUrl().contains(beforeHost) && (
                    beforeHost == null || !beforeHost.contains(HostRef.getHostUrl()))) {
                retrofit = newInstance();
            }
        }
        return retrofit;
    }

    private static Retrofit newInstance() {
        // Request Client的生成器
        Retrofit.Builder builder = new Retrofit.Builder();

        // client的拦截器
        AuthenticationInterceptor interceptor = new AuthenticationInterceptor(HttpRequest.JSESSIONID);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The builder is brand new, so this check always passes and the interceptor is always
        // added.
        if (!httpClient.interceptors().contains(interceptor)) {
            httpClient.addInterceptor(interceptor);
            builder.client(httpClient.build());
        }
        Log.i(TAG, HostRef.getHostUrl() + "");
        // Retrofit requires a base URL that ends in "/", so a prefix without one fails here.
        return builder.baseUrl(HostRef.getHostUrl()).addConverterFactory(GsonConverterFactory.create())
                      .build();

    }
}
