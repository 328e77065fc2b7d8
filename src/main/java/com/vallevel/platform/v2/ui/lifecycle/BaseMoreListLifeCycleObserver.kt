/*
 * Used on load-more pages. After _onChanged receives the next page, an empty page ends loading in
 * the no-more-data state and a non-empty page ends it as a success.
 */
package com.vallevel.platform.v2.ui.lifecycle

import androidx.lifecycle.Observer

import com.scwang.smartrefresh.layout.SmartRefreshLayout

//列表跟多刷新页面使用
abstract class BaseMoreListLifeCycleObserver<T>(
    private var smartRefresh: SmartRefreshLayout?
) : Observer<List<T>> {
    final override fun onChanged(t: List<T>) {
        _onChanged(t)
        if (t.isEmpty()) {
            smartRefresh?.finishLoadMoreWithNoMoreData()
        } else {
            smartRefresh?.finishLoadMore(true)
        }
        println("BaseMoreListLifeCycleObserver smartRefresh ${smartRefresh == null}")
    }

    abstract fun _onChanged(tList: List<T>)
}
