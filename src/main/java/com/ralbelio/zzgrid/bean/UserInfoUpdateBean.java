package com.ralbelio.zzgrid.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 修改后的个人信息
 */
public class UserInfoUpdateBean {
    /**
     * Uses the same JSON keys as the matching fields in LoginInfoBean.
     */
    @JsonProperty("userImg")
    private String userImg;
    @JsonProperty("birthday")
    private String birthday;
    @JsonProperty("userName")
    private String userName;
    @JsonProperty("sex")
    private String sex;
    @JsonProperty("address")
    private String address;

    public String getUserImg() {
        return userImg;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getUserName() {
        return userName;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }
}
