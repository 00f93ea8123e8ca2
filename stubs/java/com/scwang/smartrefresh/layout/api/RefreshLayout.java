/*
 * Stand-in for SmartRefreshLayout 1.1 (not served here): the layout handed to the listener.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods in this stub, unlike SmartRefreshLayout's, which offers finishRefresh and
 * the like.
 */
public interface RefreshLayout {
}
