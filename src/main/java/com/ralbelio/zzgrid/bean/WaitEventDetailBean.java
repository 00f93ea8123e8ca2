/*
 * Carries the fields of one event awaiting handling, bound from JSON by Jackson 1.x through
 * @JsonProperty on each field. The JSON keys are all upper case, while the Java field names mix
 * lower-case and upper-case styles. The annotation, not the field name, decides which key fills a
 * field, so a field can be renamed without changing which key it reads as long as its annotation
 * stays. All values, including coordinates and due time, are kept as strings, and the accessors
 * only read and assign them.
 */
package com.ralbelio.zzgrid.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class WaitEventDetailBean {
     /**
      * This is display text for the area; the raw area code sits separately in event_area_id, and
      * no code here links the two.
      */
     @JsonProperty("EVENT_AREA_ID_TEXT")
     private String event_area_id_text;
     @JsonProperty("TASK_ID")
     private String task_id;
     @JsonProperty("PROCESS_KEY")
     private String process_key;
     @JsonProperty("PROCESS_NODE_ID")
     private String process_node_id;
     /**
      * INSTANCE_ID has no counterpart in ProcessDetailBean; it is the one workflow identifier here
      * that the step record lacks.
      */
     @JsonProperty("INSTANCE_ID")
     private String instance_id;
     @JsonProperty("EVENT_TITLE")
     private String event_title;
     @JsonProperty("EVENT_ID")
     private String event_id;
     /**
      * The *_TEXT fields hold ready-to-show labels for the level and the three type tiers; the
      * bean keeps no codes for any of them.
      */
     @JsonProperty("EVENTLEVEL_TEXT")
     private String eventlevel_text;
     @JsonProperty("EVENT_TYPE_TEXT")
     private String event_type_text;
     @JsonProperty("EVENT_TYPE_SMALL_TEXT")
     private String event_type_small_text;
     @JsonProperty("EVENT_TYPE_SUB_TEXT")
     private String event_type_sub_text;
     @JsonProperty("LOCATION")
     private String location;
     @JsonProperty("EVENT_DESCRIBE")
     private String event_describe;
     /**
      * The photo is one string, and VIDEO and AUDIO below follow the same pattern, each stored as
      * received.
      */
     @JsonProperty("EVENT_PHOTO")
     private String event_photo;
     @JsonProperty("USER_NAME")
     private String user_name;
     @JsonProperty("EVENT_AREA_ID")
     private String event_area_id;
     /**
      * DUE_TIME is text, not a date, so comparing deadlines requires the caller to parse it first.
      */
     @JsonProperty("DUE_TIME")
     private String DUE_TIME;
     @JsonProperty("VIDEO")
     private String VIDEO;
     @JsonProperty("AUDIO")
     private String AUDIO;
     /**
      * LAT and LNG are decimal text, so a consumer must parse them before use. AddressFragment
      * does this with Double.parseDouble on its own lat and lng arguments, and a non-numeric value
      * makes that parse throw NumberFormatException.
      */
     @JsonProperty("LAT")
     private String LAT;
     @JsonProperty("LNG")
     private String LNG;
     
     public String getDUE_TIME() {
          return DUE_TIME;
     }
     /**
      * The parameter name differs from the field in case, so the bare DUE_TIME on the left is the
      * field, not the parameter; the other upper-case setters follow the same pattern.
      */
     public void setDUE_TIME(String dUE_TIME) {
          DUE_TIME = dUE_TIME;
     }
     public String getVIDEO() {
          return VIDEO;
     }
     public void setVIDEO(String vIDEO) {
          VIDEO = vIDEO;
     }
     public String getAUDIO() {
          return AUDIO;
     }
     public void setAUDIO(String aUDIO) {
          AUDIO = aUDIO;
     }
     
     public String getLAT() {
          return LAT;
     }
     public void setLAT(String lAT) {
          LAT = lAT;
     }
     public String getLNG() {
          return LNG;
     }
     public void setLNG(String lNG) {
          LNG = lNG;
     }
     public String getEvent_area_id_text() {
          return event_area_id_text;
     }
     public void setEvent_area_id_text(String event_area_id_text) {
          this.event_area_id_text = event_area_id_text;
     }
     public String getTask_id() {
          return task_id;
     }
     public void setTask_id(String task_id) {
          this.task_id = task_id;
     }
     public String getProcess_key() {
          return process_key;
     }
     public void setProcess_key(String process_key) {
          this.process_key = process_key;
     }
     public String getProcess_node_id() {
          return process_node_id;
     }
     public void setProcess_node_id(String process_node_id) {
          this.process_node_id = process_node_id;
     }
     public String getInstance_id() {
          return instance_id;
     }
     public void setInstance_id(String instance_id) {
          this.instance_id = instance_id;
     }
     public String getEvent_title() {
          return event_title;
     }
     public void setEvent_title(String event_title) {
          this.event_title = event_title;
     }
     public String getEvent_id() {
          return event_id;
     }
     public void setEvent_id(String event_id) {
          this.event_id = event_id;
     }
     public String getEventlevel_text() {
          return eventlevel_text;
     }
     public void setEventlevel_text(String eventlevel_text) {
          this.eventlevel_text = eventlevel_text;
     }
     public String getEvent_type_text() {
          return event_type_text;
     }
     public void setEvent_type_text(String event_type_text) {
          this.event_type_text = event_type_text;
     }
     public String getEvent_type_small_text() {
          return event_type_small_text;
     }
     public void setEvent_type_small_text(String event_type_small_text) {
          this.event_type_small_text = event_type_small_text;
     }
     
     public String getEvent_type_sub_text() {
          return event_type_sub_text;
     }
     public void setEvent_type_sub_text(String event_type_sub_text) {
          this.event_type_sub_text = event_type_sub_text;
     }
     public String getLocation() {
          return location;
     }
     public void setLocation(String location) {
          this.location = location;
     }
     public String getEvent_describe() {
          return event_describe;
     }
     public void setEvent_describe(String event_describe) {
          this.event_describe = event_describe;
     }
     public String getEvent_photo() {
          return event_photo;
     }
     public void setEvent_photo(String event_photo) {
          this.event_photo = event_photo;
     }
     public String getUser_name() {
          return user_name;
     }
     public void setUser_name(String user_name) {
          this.user_name = user_name;
     }
     public String getEvent_area_id() {
          return event_area_id;
     }
     public void setEvent_area_id(String event_area_id) {
          this.event_area_id = event_area_id;
     }     
}
