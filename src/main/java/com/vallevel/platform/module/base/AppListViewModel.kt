/*
 * Tracks paging and load state for AppListFragment. refresh and loadMore set an in-progress state,
 * then ask the subclass to fetch. The fetch reports back through onSuccess or onFailure, which
 * posts the page and turns the in-progress state into a Done or Error state. While Refresh or
 * LoadMore is set, further requests are dropped.
 */
package com.vallevel.platform.module.base

import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.api.ResultListCallBack
import com.vallevel.platform.module.base.LoadState.*
import com.vallevel.platform.v2.ui.BaseViewModel

abstract class AppListViewModel<T> : BaseViewModel(), ResultListCallBack<List<T>> {
    /**
     * This is the 1-based page being requested. It advances once per successful response.
     */
    var page = 1
    var lastPage = -1
    val dataList = MutableLiveData<List<T>>()
    val loading = MutableLiveData<LoadState>()

    init {
        // Starts idle, so the first refresh is not blocked by isLoading.
        loading.value = LoadState.NONE
    }

    open fun refresh() {
        // Drops overlapping requests, so a refresh during a load-more is ignored instead of being
        // queued.
        if (isLoading()) {
            return
        }
        page = 1
        loading.value = Refresh
        loadDataByRefresh()
    }

    open fun loadMore() {
        if (isLoading()) {
            return
        }
        loading.value = LoadMore
        loadDataByLoadMore()
    }

    abstract fun loadDataByRefresh()

    abstract fun loadDataByLoadMore()

    open fun isFirstData(): Boolean {
        return page == 1
    }

    open fun isLoading(): Boolean {
        return loading.value == Refresh || loading.value == LoadMore
    }

    /**
     * Only the two in-progress states move on, to their Done states. Any other state is left as it
     * is, which keeps LoadMoreNoMoreDataDone set by onSuccess.
     */
    open fun completeLoadData() {
        when (loading.value) {
            Refresh -> loading.value = RefreshDone
            LoadMore -> loading.value = LoadMoreDone
            NONE -> loading.value = NONE
            RefreshError -> {

            }
            LoadMoreError -> {

            }
            RefreshDone -> {

            }
            LoadMoreDone -> {

            }
            LoadMoreNoMoreData -> {

            }
            LoadMoreNoMoreDataDone -> {

            }
            null -> {

            }
        }
    }

    /**
     * Mirrors completeLoadData: an in-progress state becomes its Error state, and any other state
     * is left as it is.
     */
    open fun completeErrorData() {
        when (loading.value) {
            Refresh -> loading.value = RefreshError
            LoadMore -> loading.value = LoadMoreError
            NONE -> loading.value = NONE
            RefreshError -> {

            }
            LoadMoreError -> {

            }
            RefreshDone -> {

            }
            LoadMoreDone -> {

            }
            LoadMoreNoMoreData -> {

            }
            LoadMoreNoMoreDataDone -> {

            }
            null -> {

            }
        }

    }

    override fun onFailure(responseThrowable: Throwable) {
        completeErrorData()
    }

    override fun onSuccess(result: List<T>?) {
        result?.let {
            dataList.value = it
            // An empty load-more page marks the end. With LoadMore set, the state becomes
            // LoadMoreNoMoreDataDone, then completeLoadData finds no LoadMore and leaves it.
            if (it.isEmpty() && loading.value == LoadMore) {
                loading.value = LoadMoreNoMoreDataDone
            }
        }
        // page advances after the data is posted, so its observer still sees the page it came
        // from, and even when result is null.
        page++
        completeLoadData()
    }

    /**
     * This only clears while on the first page, for example before a refresh repopulates the list.
     */
    open fun clearWhenRefresh() {
        if (page <= 1) {
            dataList.value = ArrayList()
        }
    }
}
