/*
 * Stand-in for the Baidu map SDK (not served here): an icon for the map.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
