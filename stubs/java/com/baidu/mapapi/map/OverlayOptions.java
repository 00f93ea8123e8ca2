/*
 * Stand-in for the Baidu map SDK (not served here): something to draw on the map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
