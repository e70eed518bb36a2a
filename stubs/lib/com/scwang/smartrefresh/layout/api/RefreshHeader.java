// Stand-in for the SmartRefreshLayout 1.x pull-to-refresh library (not served): a View shown while refreshing.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods here, unlike the library's header interface.
 */
public interface RefreshHeader {
}
