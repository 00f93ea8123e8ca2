/*
 * Stand-in for the Baidu map SDK (not served here): names an icon by its resource.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    /**
     * The resource id is ignored here; the SDK loads that image.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
