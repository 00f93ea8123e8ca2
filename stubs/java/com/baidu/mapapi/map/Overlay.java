/*
 * Stand-in for the Baidu map SDK (not served here): what addOverlay returns.
 */
package com.baidu.mapapi.map;

public class Overlay {
}
