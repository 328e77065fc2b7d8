/*
 * Requests the undelivered order count by posting a token-only parameter map and parsing the reply
 * as UndeliveredBean.
 */
package com.vallevel.platform.v2.api

import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.v2.repo.entity.UndeliveredInfo
import io.reactivex.Observable

class UndeliveredApi : RestfulApi() {

    fun getOrderUndeliveredData(): Observable<UndeliveredInfo.UndeliveredBean> {
        // The empty map means the request carries only what ParamsUtil builds around apiToken.
        val mapRequest = ParamsUtil.getMapRequest(emptyMap(), apiToken)
        return post(
            "/personal/order/undelivered_count", mapRequest,
            UndeliveredInfo.UndeliveredBean::class.java
        )
    }
}
