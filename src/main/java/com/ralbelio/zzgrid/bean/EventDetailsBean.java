package com.ralbelio.zzgrid.bean;

import java.util.List;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 待办事件详情及处理过程
 */
public class EventDetailsBean {
    /**
     * Read from waitEventDetail; the done variant reads the same type from doneEventDetail.
     */
    @JsonProperty("waitEventDetail")
    private WaitEventDetailBean waitEventDetail;
    @JsonProperty("processDetail")
    private List<ProcessDetailBean> processDetail;

    public WaitEventDetailBean getWaitEventDetail() {
        return waitEventDetail;
    }

    public List<ProcessDetailBean> getProcessDetail() {
        return processDetail;
    }
}
