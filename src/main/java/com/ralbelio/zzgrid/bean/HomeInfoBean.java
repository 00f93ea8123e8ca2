/*
 * Holds a summary object that Jackson 1.x binds from JSON: five integer counters, one area string
 * and a nested sign-in result. Each field's JSON key comes from its @JsonProperty value, not from
 * the Java name. Renaming a field therefore leaves the wire format unchanged, while editing an
 * annotation string changes which key is read. The class does not implement Serializable, so
 * unlike the other beans it cannot go through Java object serialization as it stands.
 */
package com.ralbelio.zzgrid.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class HomeInfoBean {
    /**
     * The counters are primitive int, so a key missing from the JSON leaves the value at 0, and a
     * real 0 from the server looks the same as an absent key.
     */
    @JsonProperty("signinCount")
    private int signinCount;
    @JsonProperty("todayDoneCount")
    private int todayDoneCount;
    @JsonProperty("waitEventCount")
    private int waitEventCount;
    @JsonProperty("hisDoneCount")
    private int hisDoneCount;
    @JsonProperty("todayReportCount")
    private int todayReportCount;
    /**
     * gridArea and signinDetails are references and stay null when their keys are absent, so
     * callers must check them before use.
     */
    @JsonProperty("gridArea")
    private String gridArea;
    @JsonProperty("signinDetails")
    private SignInfoBean signinDetails;

    public int getSigninCount() {
        return signinCount;
    }

    public void setSigninCount(int signinCount) {
        this.signinCount = signinCount;
    }

    public int getTodayDoneCount() {
        return todayDoneCount;
    }

    public void setTodayDoneCount(int todayDoneCount) {
        this.todayDoneCount = todayDoneCount;
    }

    public int getWaitEventCount() {
        return waitEventCount;
    }

    public void setWaitEventCount(int waitEventCount) {
        this.waitEventCount = waitEventCount;
    }

    public int getHisDoneCount() {
        return hisDoneCount;
    }

    public void setHisDoneCount(int hisDoneCount) {
        this.hisDoneCount = hisDoneCount;
    }

    public int getTodayReportCount() {
        return todayReportCount;
    }

    public void setTodayReportCount(int todayReportCount) {
        this.todayReportCount = todayReportCount;
    }

    public String getGridArea() {
        return gridArea;
    }

    public void setGridArea(String gridArea) {
        this.gridArea = gridArea;
    }

    public SignInfoBean getSigninDetails() {
        return signinDetails;
    }

    public void setSigninDetails(SignInfoBean signinDetails) {
        this.signinDetails = signinDetails;
    }

    /**
     * The nested type is static so Jackson can build it without an enclosing HomeInfoBean
     * instance. It pairs a numeric code, which defaults to 0 when absent, with a message string.
     */
    public static class SignInfoBean {
        @JsonProperty("code")
        private int code;
        @JsonProperty("msg")
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
