/*
 * Stand-in for SmartRefreshLayout 1.1 (not served here): a header shown while refreshing.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
