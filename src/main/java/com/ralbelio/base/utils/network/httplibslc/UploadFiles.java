/*
 * Uploads one file to a URL as a multipart POST through xUtils and returns the response body as a
 * String. Both methods build the request the same way: the file part, the stored session id sent
 * as cookies when one is held, then any extra form fields. They differ only in the file field name
 * and the connect timeout. Any failure is printed and turned into a null return.
 */
package com.ralbelio.base.utils.network.httplibslc;

import android.text.TextUtils;

import com.ralbelio.base.utils.CookieHelper;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文件上传的功能
 */
public class UploadFiles {

    /****
     * 上传单个文件
     * in_files 要上次的文件
     * uploadUrl 要上传的地址
     * in_param 要传入到后台的参数
     * */
    public static String UploadFileSync(File in_files, String uploadUrl, Map<String , String> in_param){

        RequestParams params = new RequestParams(uploadUrl);
        params.setMultipart(true);
        // The file goes under the form field "file"; UploadFileSync2 uses "files" instead.
        params.addBodyParameter("file",in_files,null);
        // Timeout in milliseconds: 100000 ms is 100 s, against 60 s in UploadFileSync2.
        params.setConnectTimeout(100000);
        // Only when a session id is held: CookieHelper.clearHttpCookie() runs first, then the same
        // JSESSIONID value is added as two Cookie headers under two different names.
        if (!TextUtils.isEmpty(HttpRequest.JSESSIONID)) {
            CookieHelper.clearHttpCookie();
            params.addHeader("Cookie", HttpRequest.SESSIONID_name +"="+HttpRequest.JSESSIONID);
            params.addHeader("Cookie", HttpRequest.JSESSIONID_NAME +"="+HttpRequest.JSESSIONID);
        }

        // A null map means no extra fields; each entry becomes one string body part.
        if (in_param!=null){
            Iterator<Map.Entry<String,String>> paramsMap = in_param.entrySet().iterator();
            while(paramsMap.hasNext()){
                Map.Entry<String,String> pairs = paramsMap.next();
                params.addBodyParameter(pairs.getKey(),pairs.getValue());
            }
        }
        try {
            // postSync waits on the calling thread for the reply; both catches only print, so
            // callers get null on any error.
            return x.http().postSync(params,String.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }
    /****
     * 上传单个文件
     * in_files 要上次的文件
     * uploadUrl 要上传的地址
     * in_param 要传入到后台的参数
     * */
    public static String UploadFileSync2(File in_files, String uploadUrl, Map<String , String> in_param){

        RequestParams params = new RequestParams(uploadUrl);
        params.setMultipart(true);
        params.addBodyParameter("files",in_files,null);

        if (!TextUtils.isEmpty(HttpRequest.JSESSIONID)) {
            CookieHelper.clearHttpCookie();
            params.addHeader("Cookie", HttpRequest.SESSIONID_name+"="+HttpRequest.JSESSIONID);
            params.addHeader("Cookie", HttpRequest.JSESSIONID_NAME+"="+HttpRequest.JSESSIONID);
        }
        if (in_param!=null){
            Iterator<Map.Entry<String,String>> paramsMap = in_param.entrySet().iterator();
            while(paramsMap.hasNext()){
                Map.Entry<String,String> pairs = paramsMap.next();

                params.addBodyParameter(pairs.getKey(),pairs.getValue());
            }
        }
        // Set after the fields here, but it still applies because the request is only sent by
        // postSync below.
        params.setConnectTimeout(60*1000);
        try {
           return x.http().postSync(params,String.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

}
