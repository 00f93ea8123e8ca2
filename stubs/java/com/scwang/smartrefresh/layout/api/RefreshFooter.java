/*
 * Stand-in for SmartRefreshLayout 1.1 (not served here): a footer shown while loading more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
