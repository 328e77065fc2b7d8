/*
 * Callbacks for requesting a list's first page or later pages.
 */
package com.vallevel.platform.home.view

interface RequestPageLoadMoreListener {
    fun onLoadMoreRequested(indexPosition: Int, pageIndex: Int)
    fun onRequestFirst(indexPosition: Int)
}
