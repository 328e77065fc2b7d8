/*
 * Finishes a pull-to-refresh once the subclass's _onChanged has handled the new list. It also
 * clears any no-more-data flag and allows load-more on a short screen only when the list has
 * items.
 */
package com.vallevel.platform.v2.ui.lifecycle

import androidx.lifecycle.Observer

import com.scwang.smartrefresh.layout.SmartRefreshLayout

//列表普通刷新页面使用
abstract class BaseListLifeCycleObserver<T>(
    private var smartRefresh: SmartRefreshLayout?
) : Observer<List<T>> {
    final override fun onChanged(t: List<T>) {
        _onChanged(t)
        smartRefresh?.resetNoMoreData()
        smartRefresh?.finishRefresh()
        println("BaseListLifeCycleObserver smartRefresh ${smartRefresh == null}")
        if (t.isEmpty()) {
            smartRefresh?.setEnableLoadMoreWhenContentNotFull(false)
        } else {
            smartRefresh?.setEnableLoadMoreWhenContentNotFull(true)
        }
    }

    abstract fun _onChanged(tList: List<T>)
}
