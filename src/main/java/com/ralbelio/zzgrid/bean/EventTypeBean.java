package com.ralbelio.zzgrid.bean;

import java.util.List;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 事件类型(大类、小类、子类)
 */
public class EventTypeBean {
    @JsonProperty("rows")
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /** 一个类型 */
    public static class RowsBean {
        @JsonProperty("base_id")
        private String base_id;
        @JsonProperty("base_name")
        private String base_name;
        /**
         * Holds the base_id of the enclosing type; all three levels come in one flat list.
         */
        @JsonProperty("parent_id")
        private String parent_id;

        public String getBase_id() {
            return base_id;
        }

        public String getBase_name() {
            return base_name;
        }

        public String getParent_id() {
            return parent_id;
        }
    }
}
