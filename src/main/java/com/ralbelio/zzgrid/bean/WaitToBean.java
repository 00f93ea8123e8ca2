package com.ralbelio.zzgrid.bean;

import java.util.List;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 一页事件：待办或已办
 */
public class WaitToBean {
    /**
     * Counts all matching events, while rows holds only this page.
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

    /** 一个事件 */
    public static class RowsBean {
        @JsonProperty("event_id")
        private String event_id;
        @JsonProperty("event_title")
        private String event_title;
        /**
         * Keys are case-sensitive: USER_NAME and STATUS_TEXT are upper case in the JSON, and the
         * other keys are lower case.
         */
        @JsonProperty("USER_NAME")
        private String USER_NAME;
        @JsonProperty("start_time")
        private String start_time;
        @JsonProperty("eventlevel_text")
        private String eventlevel_text;
        @JsonProperty("STATUS_TEXT")
        private String STATUS_TEXT;

        public String getEvent_id() {
            return event_id;
        }

        public String getEvent_title() {
            return event_title;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEventlevel_text() {
            return eventlevel_text;
        }

        public String getSTATUS_TEXT() {
            return STATUS_TEXT;
        }
    }
}
