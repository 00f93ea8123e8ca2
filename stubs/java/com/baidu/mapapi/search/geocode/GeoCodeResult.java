/*
 * Stand-in for the Baidu search SDK (not served here): the result of geocoding an address.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
