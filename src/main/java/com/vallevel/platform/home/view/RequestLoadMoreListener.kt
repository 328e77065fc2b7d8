/*
 * Callbacks a list uses to request its first page or later pages.
 */
package com.vallevel.platform.home.view

interface RequestLoadMoreListener {
    fun onLoadMoreRequested(indexPosition: Int, pageIndex: Int)
    fun onRequestFirst(indexPosition: Int)
}
