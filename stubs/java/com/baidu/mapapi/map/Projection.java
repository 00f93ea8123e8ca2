/*
 * Stand-in for the Baidu map SDK (not served here): turns a point on the map view (its pixels from its top-left corner) into a position on
 * the map.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public abstract class Projection {
    public abstract LatLng fromScreenLocation(Point point);
}
