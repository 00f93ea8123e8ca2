package com.ralbelio.zzgrid.bean;

import java.util.List;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 一页通知公告
 */
public class NoticeBean {
    /**
     * Counts across all pages, while rows holds only this page; compare the two to see whether
     * more pages remain.
     */
    @JsonProperty("total")
    private int total;
    @JsonProperty("rows")
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /** 一条通知，contentUrl为相对服务器地址的页面 */
    public static class RowsBean {
        @JsonProperty("title")
        private String title;
        @JsonProperty("contentUrl")
        private String contentUrl;
        @JsonProperty("noticeTypeName")
        private String noticeTypeName;
        @JsonProperty("policyTypeName")
        private String policyTypeName;
        /**
         * Kept as the server's text; it is not parsed here.
         */
        @JsonProperty("createTime")
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getNoticeTypeName() {
            return noticeTypeName;
        }

        public String getPolicyTypeName() {
            return policyTypeName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
