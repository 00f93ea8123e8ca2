/*
 * Stand-in for the Baidu map SDK (not served here): how my location is shown; in FOLLOWING mode the
 * map keeps it at its centre. Nothing is drawn here.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    final LocationMode mode;

    /**
     * Only the mode is kept here; the SDK also uses the rest.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker) {
        this.mode = mode;
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker, int fillColor, int strokeColor) {
        this.mode = mode;
    }
}
