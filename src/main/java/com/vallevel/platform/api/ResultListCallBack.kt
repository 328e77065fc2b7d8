package com.vallevel.platform.api

/**
 * Result of a list request: the page (null when the call gave none) or the error that stopped it.
 */
interface ResultListCallBack<T> {
    fun onSuccess(result: T?)
    fun onFailure(responseThrowable: Throwable)
}
