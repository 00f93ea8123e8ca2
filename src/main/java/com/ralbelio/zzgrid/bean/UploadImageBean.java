package com.ralbelio.zzgrid.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 上传后的文件，fileUrl为相对服务器地址的路径
 */
public class UploadImageBean {
    /**
     * A relative path; join it with the current server host before use.
     */
    @JsonProperty("fileUrl")
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
