package com.ralbelio.zzgrid.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 当前环节可做的操作：id为操作，name为显示及提交的名称
 */
public class EventButtonBean {
    @JsonProperty("id")
    private String id;
    /**
     * Changing this text also changes the value that is submitted.
     */
    @JsonProperty("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
