/*
 * Generic callback declaring two methods that receive a T result and one failure method whose
 * message may be null.
 */
package com.vallevel.platform.v2.ui.videolive

interface ResultCallBack<T> {
    fun onSuccess(result: T)
    fun onMoreSuccess(result: T)
    fun onFailure(isRefresh: Boolean, message: String?)
}
