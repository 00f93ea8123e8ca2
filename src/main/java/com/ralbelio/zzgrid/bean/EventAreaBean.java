package com.ralbelio.zzgrid.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 区域树的节点，nocheck为"false"时可选
 */
public class EventAreaBean {
    @JsonProperty("id")
    private String id;
    /**
     * The JSON key is pId with a capital I, unlike pid in the other tree beans.
     */
    @JsonProperty("pId")
    private String pId;
    @JsonProperty("name")
    private String name;
    /**
     * A string, not a boolean, so compare it with the text "false".
     */
    @JsonProperty("nocheck")
    private String nocheck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNocheck() {
        return nocheck;
    }
}
