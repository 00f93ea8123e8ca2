package com.ralbelio.zzgrid.account;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 登录返回的用户信息；头像为相对服务器地址的路径，性别为 MAN/WOMAN，生日为 yyyy-M-d
 */
public class LoginInfoBean {
    /**
     * Any field missing from the response stays null, so check getters for null before use.
     */
    @JsonProperty("userId")
    private String userId;
    @JsonProperty("userName")
    private String userName;
    @JsonProperty("userImg")
    private String userImg;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("sex")
    private String sex;
    @JsonProperty("birthday")
    private String birthday;
    @JsonProperty("address")
    private String address;
    /**
     * Arrives as a string, not a boolean, so any test on it must compare text.
     */
    @JsonProperty("isShowEventReport")
    private String isShowEventReport;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsShowEventReport() {
        return isShowEventReport;
    }

    public void setIsShowEventReport(String isShowEventReport) {
        this.isShowEventReport = isShowEventReport;
    }
}
