/*
 * Generic reply envelope in which success is judged only by code 200, ignoring state, so the
 * default code of -1 counts as failure.
 */
package com.vallevel.platform.v2.api

data class ServerResponse<T>(
    var code: Int = -1,
    var state: Boolean = false,
    var message: String = "",
    var data: T? = null,
    var total: Int = 0,
    var payType:List<Int> = emptyList()
) {

    fun isSuccessFull(): Boolean {
        return code == 200
    }
}
