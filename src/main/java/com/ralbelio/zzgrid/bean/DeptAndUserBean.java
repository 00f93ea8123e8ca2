package com.ralbelio.zzgrid.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 部门与人员树的节点，type为area或user
 */
public class DeptAndUserBean {
    /**
     * All values arrive as strings, including is_manager; fields missing from the JSON stay null.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("pid")
    private String pid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("user_img")
    private String user_img;
    @JsonProperty("is_manager")
    private String is_manager;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getIs_manager() {
        return is_manager;
    }
}
