package com.ralbelio.base.jsonbean;

/**
 * 返回数据的外层：{code, msg, data}，code为0表示成功
 */
public class VitoJsonTemplateBean<T> {
    /**
     * JsonLoader reports any code other than 0 as a failure, with msg as its text.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
