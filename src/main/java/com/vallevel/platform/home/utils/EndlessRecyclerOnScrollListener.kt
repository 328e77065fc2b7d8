/*
 * Detects when a vertical list scrolled by a LinearLayoutManager nears its end and asks the
 * subclass for the next page. The loading flag and previousTotal together make sure each page is
 * requested only once. The flag clears once the item count grows past the last count it saw.
 */
package com.vallevel.platform.home.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 实现RecycleView滑动自动加载下一页数据的类。重写onLoadMore方法实现数据拉取。
 *
 */
abstract class EndlessRecyclerOnScrollListener(private val mLinearLayoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    /**
     * Item count recorded when the last page arrived; a later count must exceed it before another
     * page can be requested.
     */
    private var previousTotal = 0

    // 判断是否还在加载数据：true为还在加载，false为已经加载完毕
    private var loading = true

    var visibleItemCount = 0
    var totalItemCount = 0
    var firstVisibleItem = 0

    private val visibleThreshold = 5
    private var current_page = 1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        visibleItemCount = recyclerView.getChildCount()
        totalItemCount = mLinearLayoutManager.getItemCount()
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()

        // 判断RecycleView是否还在加载更多数据
        if (loading) {
            // 更新总数
            if (totalItemCount > previousTotal) {
                // 说明数据已经加载结束
                loading = false
                previousTotal = totalItemCount
            }
        }
        // Example: 40 items, 10 on screen and first visible at 26 gives 30 <= 31, so the next page
        // is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // 调用“跳至下一页”
            current_page += 1
            onLoadMore(current_page)
            // Stays true until onScrolled sees the item count grow, so further scrolling does not
            // request the same page again.
            loading = true
        }
    }

    abstract fun onLoadMore(current_page: Int)

    companion object {
        var TAG: String = EndlessRecyclerOnScrollListener::class.java.getSimpleName()
    }
}
