/*
 * Holds one record of a workflow step as read from or written to JSON by Jackson 1.x. Each field
 * carries an @JsonProperty naming its upper-case key, so that key binds to the field directly.
 * Every value except ORDERNUM is kept as raw text with no parsing or validation, including the
 * time and time-stamp fields. The getters and setters only read and assign, so callers that need
 * dates or numbers convert these strings themselves.
 */
package com.ralbelio.zzgrid.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProcessDetailBean {
     /**
      * Free text entered for the step; it stays null when the key is absent from the JSON.
      */
     @JsonProperty("OPINION")
     private String OPINION;
     @JsonProperty("DEAL_STATUS")
     private String DEAL_STATUS;
     /**
      * PICTURE, VIDEO and AUDIO are each a single string, stored exactly as received.
      */
     @JsonProperty("PICTURE")
     private String PICTURE;
     @JsonProperty("VIDEO")
     private String VIDEO;
     @JsonProperty("AUDIO")
     private String AUDIO;
     /**
      * DEAL_TIME_STAMP and CREATE_TIME_STAMP sit beside DEAL_TIME and CREATE_TIME, and all four
      * are plain strings, so nothing here keeps either pair consistent.
      */
     @JsonProperty("DEAL_TIME_STAMP")
     private String DEAL_TIME_STAMP;
     @JsonProperty("CREATE_TIME_STAMP")
     private String CREATE_TIME_STAMP;
     @JsonProperty("CREATE_TIME")
     private String CREATE_TIME;
     @JsonProperty("TRANSFER_TYPE")
     private String TRANSFER_TYPE;
     @JsonProperty("DUE_TIME")
     private String DUE_TIME;
     /**
      * This is the only numeric field. A missing ORDERNUM key leaves the default 0, which cannot
      * be told apart from an explicit 0.
      */
     @JsonProperty("ORDERNUM")
     private int ORDERNUM;
     @JsonProperty("BUSINESS_ID")
     private String BUSINESS_ID;
     @JsonProperty("ACTION")
     private String ACTION;
     @JsonProperty("PROCESS_NODE_NAME")
     private String PROCESS_NODE_NAME;
     @JsonProperty("DEAL_TIME")
     private String DEAL_TIME;
     @JsonProperty("PROCESS_KEY")
     private String PROCESS_KEY;
     @JsonProperty("PROCESS_NODE_ID")
     private String PROCESS_NODE_ID;
     /**
      * USER_ID and USER_NAME are stored independently, and nothing here checks that the name
      * belongs to the id.
      */
     @JsonProperty("USER_ID")
     private String USER_ID;
     @JsonProperty("USER_NAME")
     private String USER_NAME;
     /**
      * TASK_ID, PROCESS_KEY and PROCESS_NODE_ID use the same JSON key names that
      * WaitEventDetailBean maps onto its task_id, process_key and process_node_id fields.
      */
     @JsonProperty("TASK_ID")
     private String TASK_ID;

     public String getOPINION() {
          return OPINION;
     }

     public void setOPINION(String OPINION) {
          this.OPINION = OPINION;
     }

     public String getDEAL_STATUS() {
          return DEAL_STATUS;
     }

     public void setDEAL_STATUS(String DEAL_STATUS) {
          this.DEAL_STATUS = DEAL_STATUS;
     }

     public String getPICTURE() {
          return PICTURE;
     }

     public void setPICTURE(String PICTURE) {
          this.PICTURE = PICTURE;
     }

     public String getVIDEO() {
          return VIDEO;
     }

     public void setVIDEO(String VIDEO) {
          this.VIDEO = VIDEO;
     }

     public String getAUDIO() {
          return AUDIO;
     }

     public void setAUDIO(String AUDIO) {
          this.AUDIO = AUDIO;
     }

     public String getDEAL_TIME_STAMP() {
          return DEAL_TIME_STAMP;
     }

     public void setDEAL_TIME_STAMP(String DEAL_TIME_STAMP) {
          this.DEAL_TIME_STAMP = DEAL_TIME_STAMP;
     }

     public String getCREATE_TIME_STAMP() {
          return CREATE_TIME_STAMP;
     }

     public void setCREATE_TIME_STAMP(String CREATE_TIME_STAMP) {
          this.CREATE_TIME_STAMP = CREATE_TIME_STAMP;
     }

     public String getCREATE_TIME() {
          return CREATE_TIME;
     }

     public void setCREATE_TIME(String CREATE_TIME) {
          this.CREATE_TIME = CREATE_TIME;
     }

     public String getTRANSFER_TYPE() {
          return TRANSFER_TYPE;
     }

     public void setTRANSFER_TYPE(String TRANSFER_TYPE) {
          this.TRANSFER_TYPE = TRANSFER_TYPE;
     }

     public String getDUE_TIME() {
          return DUE_TIME;
     }

     public void setDUE_TIME(String DUE_TIME) {
          this.DUE_TIME = DUE_TIME;
     }

     /**
      * Returns the primitive value, so callers cannot tell an absent order from 0.
      */
     public int getORDERNUM() {
          return ORDERNUM;
     }

     public void setORDERNUM(int ORDERNUM) {
          this.ORDERNUM = ORDERNUM;
     }

     public String getBUSINESS_ID() {
          return BUSINESS_ID;
     }

     public void setBUSINESS_ID(String BUSINESS_ID) {
          this.BUSINESS_ID = BUSINESS_ID;
     }

     public String getACTION() {
          return ACTION;
     }

     public void setACTION(String ACTION) {
          this.ACTION = ACTION;
     }

     public String getPROCESS_NODE_NAME() {
          return PROCESS_NODE_NAME;
     }

     public void setPROCESS_NODE_NAME(String PROCESS_NODE_NAME) {
          this.PROCESS_NODE_NAME = PROCESS_NODE_NAME;
     }

     public String getDEAL_TIME() {
          return DEAL_TIME;
     }

     public void setDEAL_TIME(String DEAL_TIME) {
          this.DEAL_TIME = DEAL_TIME;
     }

     public String getPROCESS_KEY() {
          return PROCESS_KEY;
     }

     public void setPROCESS_KEY(String PROCESS_KEY) {
          this.PROCESS_KEY = PROCESS_KEY;
     }

     public String getPROCESS_NODE_ID() {
          return PROCESS_NODE_ID;
     }

     public void setPROCESS_NODE_ID(String PROCESS_NODE_ID) {
          this.PROCESS_NODE_ID = PROCESS_NODE_ID;
     }

     public String getUSER_ID() {
          return USER_ID;
     }

     public void setUSER_ID(String USER_ID) {
          this.USER_ID = USER_ID;
     }

     public String getUSER_NAME() {
          return USER_NAME;
     }

     public void setUSER_NAME(String USER_NAME) {
          this.USER_NAME = USER_NAME;
     }

     public String getTASK_ID() {
          return TASK_ID;
     }

     public void setTASK_ID(String TASK_ID) {
          this.TASK_ID = TASK_ID;
     }

}
