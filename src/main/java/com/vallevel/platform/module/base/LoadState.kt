package com.vallevel.platform.module.base

/** Paging state of an AppListViewModel: a request running, done, failed, or at the last page. */
enum class LoadState {
    NONE, Refresh, RefreshDone, RefreshError, LoadMore, LoadMoreDone, LoadMoreError, LoadMoreNoMoreData, LoadMoreNoMoreDataDone
}
