/*
 * Stand-in for the Baidu map SDK (not served here): how my location is drawn; nothing is drawn here.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker) {
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker, int fillColor, int strokeColor) {
    }
}
