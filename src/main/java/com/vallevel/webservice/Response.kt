package com.vallevel.webservice

data class Response<T> constructor(
        /** means server return status Code */
        var code: Int = -1,
        /** means result if success, default value is false */
        var state: Boolean = false,
        /** means what happened */
        var message: String = "",
        /** generic type returned data */
        var data: T? = null
) {
    /**
     * this Response is success.
     */
    fun isSuccessFull(): Boolean = (code == 200 && state)
}
