package com.ralbelio.base.utils.network.jsonpaser;

import android.content.Context;
import android.text.TextUtils;

import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.utils.network.httplibslc.HttpRequest;
import com.ralbelio.base.utils.network.httplibslc.JsonLoaderCallBack;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;

import org.codehaus.jackson.type.TypeReference;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * 发起请求并把返回的JSON解析为给定类型。code为0时回调成功，其余回调失败；网络或解析失败回调失败(code -1)。
 * 回调在主线程执行。
 */
public class JsonLoader {
    /** 网络或解析失败时的code */
    public static final int CODE_ERROR = -1;

    public enum MethodType {
        MethodType_Post
    }

    private final Context mContext;
    private final JsonLoaderCallBack mCallBack;

    public JsonLoader(Context context, JsonLoaderCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
    }

    /**
     * @param tag     未使用，传null
     * @param method  只有POST，null亦同
     */
    public void load(RequestVo rv, Object tag, final TypeReference<?> typeRef, MethodType method, final int reqcode) {
        RequestParams params = new RequestParams(rv.requestUrl);
        // The JSON body and the form map are exclusive; the map is ignored when isAsJsonContent is
        // set.
        if (rv.isAsJsonContent) {
            params.setAsJsonContent(true);
            params.setBodyContent(rv.jsonParam);
        } else if (rv.requestDataMap != null) {
            for (Object o : rv.requestDataMap.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // Null keys and values are skipped; others are sent as toString(), so 5 becomes
                // "5".
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.addBodyParameter(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        }
        // Read on each request, so a session set later applies to later loads.
        if (!TextUtils.isEmpty(HttpRequest.JSESSIONID)) {
            params.addHeader("Cookie", HttpRequest.JSESSIONID_NAME + "=" + HttpRequest.JSESSIONID);
        }
        // Always POST, whatever method is passed.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Object bean;
                try {
                    // typeRef must describe the whole response, for example VitoJsonTemplateBean
                    // of some type, for the code check to apply.
                    bean = JsonUtils.MAPPER.readValue(result, typeRef);
                } catch (Exception e) {
                    mCallBack.onJsonDataGetFailed(CODE_ERROR, "数据解析失败", reqcode);
                    return;
                }
                // Only a VitoJsonTemplateBean is checked; any other parsed type always counts as
                // success.
                if (bean instanceof VitoJsonTemplateBean && ((VitoJsonTemplateBean) bean).getCode() != 0) {
                    VitoJsonTemplateBean template = (VitoJsonTemplateBean) bean;
                    mCallBack.onJsonDataGetFailed(template.getCode(), template.getMsg(), reqcode);
                } else {
                    mCallBack.onJsonDataGetSuccess(bean, reqcode);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Throwing keeps a bug in the caller's success handler from being reported as a
                // network error.
                if (isOnCallback) {
                    // 回调自身出错，不是网络失败
                    throw new IllegalStateException(ex);
                }
                mCallBack.onJsonDataGetFailed(CODE_ERROR, "网络连接失败", reqcode);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
