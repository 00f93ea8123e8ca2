package com.ralbelio.zzgrid.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 行政区划的一项
 */
public class NativeInfoBean {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;

    public String getId() {
        return id;
    }

    /**
     * Setters allow entries to be built in code as well as parsed.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
