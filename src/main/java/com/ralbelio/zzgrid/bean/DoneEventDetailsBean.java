package com.ralbelio.zzgrid.bean;

import java.util.List;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 已办事件详情及处理过程
 */
public class DoneEventDetailsBean {
    /**
     * Same detail type as for pending events, under a different JSON key; a missing key leaves
     * null.
     */
    @JsonProperty("doneEventDetail")
    private WaitEventDetailBean doneEventDetail;
    @JsonProperty("processDetail")
    private List<ProcessDetailBean> processDetail;

    public WaitEventDetailBean getDoneEventDetail() {
        return doneEventDetail;
    }

    public List<ProcessDetailBean> getProcessDetail() {
        return processDetail;
    }
}
