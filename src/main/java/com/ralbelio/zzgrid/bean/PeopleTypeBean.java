/*
 * Holds one selectable type entry whose code, type and name are bound from JSON. Two local flags
 * sit beside them with no JSON key of their own.
 */
package com.ralbelio.zzgrid.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class PeopleTypeBean implements Serializable {
    /**
     * New instances start checked (true) and not "all" (false). Jackson 1.x sees
     * isCheck()/setCheck as property "check" and isAll()/setAll as "all", so JSON keys named
     * isCheck or isAll never reach these fields.
     */
    private boolean isCheck = true;
    private boolean isAll = false;
    /**
     * The three String fields stay null when their keys are absent from the JSON.
     */
    @JsonProperty("baseCode")
    private String baseCode;
    @JsonProperty("baseType")
    private String baseType;
    @JsonProperty("baseName")
    private String baseName;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public String getBaseCode() {
        return baseCode;
    }

    public void setBaseCode(String baseCode) {
        this.baseCode = baseCode;
    }

    public String getBaseType() {
        return baseType;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }
}
