// Stand-in for the SmartRefreshLayout 1.x pull-to-refresh library (not served): what the listeners get.
package com.scwang.smartrefresh.layout.api;

/**
 * No methods here; the library's interface declares the layout's controls, such as finishRefresh.
 */
public interface RefreshLayout {
}
