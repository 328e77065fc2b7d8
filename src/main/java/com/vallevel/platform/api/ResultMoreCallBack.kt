/*
 * Callback that tells first-page results apart from load-more results, and reports which kind of
 * load failed.
 */
package com.vallevel.platform.api

interface ResultMoreCallBack<T> {
    fun onSuccess(result: T?)
    fun onMoreSuccess(result: T?)
    fun onFailure(isRefresh: Boolean, message: String)
}
