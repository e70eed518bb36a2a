// Stand-in for the SmartRefreshLayout 1.x pull-to-refresh library (not served): a View shown while loading more.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods here, unlike the library's footer interface.
 */
public interface RefreshFooter {
}
