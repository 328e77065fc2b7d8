/*
 * Callback that receives either a typed result or a failure message.
 */
package com.vallevel.platform.api

interface ResultCallBack<T> {
    fun onSuccess(result: T)
    fun onFailure(message: String)
}
