package com.ralbelio.zzgrid.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 人员轨迹的一个点
 */
public class PeopleMapBean {
    /**
     * Kept as text; it is not parsed into a date here.
     */
    @JsonProperty("locusDate")
    private String locusDate;
    @JsonProperty("sensorName")
    private String sensorName;
    /**
     * May be null if the point has no sensor; check it before reading coordinates.
     */
    @JsonProperty("sensor")
    private SensorBean sensor;

    public String getLocusDate() {
        return locusDate;
    }

    public String getSensorName() {
        return sensorName;
    }

    public SensorBean getSensor() {
        return sensor;
    }

    /** 采集设备的位置 */
    public static class SensorBean {
        /**
         * Coordinates default to 0.0 when missing from the JSON, which is still a real position.
         */
        @JsonProperty("sensorLat")
        private double sensorLat;
        @JsonProperty("sensorLng")
        private double sensorLng;

        public double getSensorLat() {
            return sensorLat;
        }

        public double getSensorLng() {
            return sensorLng;
        }
    }
}
