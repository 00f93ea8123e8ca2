package com.ralbelio.zzgrid.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 代码表的一项：baseCode为提交的值，baseName为显示的名称
 */
public class PullDownOptionBean {
    /**
     * Both fields are strings, even when the codes look numeric.
     */
    @JsonProperty("baseCode")
    private String baseCode;
    @JsonProperty("baseName")
    private String baseName;

    public String getBaseCode() {
        return baseCode;
    }

    public void setBaseCode(String baseCode) {
        this.baseCode = baseCode;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }
}
