package com.ralbelio.zzgrid.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.utils.network.httplibslc.UploadFiles;
import com.ralbelio.base.utils.network.jsonpaser.JsonUtils;
import com.ralbelio.zzgrid.bean.UploadImageBean;

import org.codehaus.jackson.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 逐个上传文件；结果按顺序每个文件一个fileUrl，在主线程回调
 */
public class UploadFileUtiles {
    private static final UploadFileUtiles INSTANCE = new UploadFileUtiles();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface InterfaceUpload {
        void uploadSuccess(ArrayList<UploadImageBean> data);

        void uploadFail(String errorInfo);
    }

    private UploadFileUtiles() {}

    public static UploadFileUtiles getInstance() {
        return INSTANCE;
    }

    public void upload(final List<String> paths, final InterfaceUpload callBack) {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<UploadImageBean> result = new ArrayList<>();
                String error = null;
                for (String path : paths) {
                    String body = UploadFiles.UploadFileSync(new File(path), Comments.UPLOAD, null);
                    try {
                        VitoJsonTemplateBean<ArrayList<UploadImageBean>> bean = JsonUtils.MAPPER.readValue(body,
                                new TypeReference<VitoJsonTemplateBean<ArrayList<UploadImageBean>>>() {});
                        if (bean.getCode() != 0 || bean.getData() == null || bean.getData().isEmpty()) {
                            error = bean.getMsg() == null ? "上传失败" : bean.getMsg();
                            break;
                        }
                        result.add(bean.getData().get(0));
                    } catch (Exception e) {
                        error = "上传失败";
                        break;
                    }
                }
                final String errorInfo = error == null && result.isEmpty() ? "上传失败" : error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorInfo == null) {
                            callBack.uploadSuccess(result);
                        } else {
                            callBack.uploadFail(errorInfo);
                        }
                    }
                });
            }
        }.start();
    }
}
