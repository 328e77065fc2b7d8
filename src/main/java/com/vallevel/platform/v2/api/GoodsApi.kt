/*
 * Builds product-detail and product-track requests, each combining its parameters with apiToken
 * through ParamsUtil. Both return Observables that stay idle until the caller subscribes.
 */
package com.vallevel.platform.v2.api

import com.vallevel.platform.bean.footmark.ProductListBean
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.ParamsUtil

import io.reactivex.Observable

class GoodsApi : RestfulApi() {

    /**
     * The current user's id is sent under the user_name key. The server's response is read as a
     * list of strings.
     */
    fun getProductDetailDescribe(itemNumber: String): Observable<List<String>> {
        val map = ParamsUtil.getMapRequest(mapOf(
                "user_name" to CommonUtil.getInstance().userID,
                "itemnumber" to itemNumber
            ), apiToken
        )
        return postGetList("/product_detail/describe", map, String::class.java)
    }

    fun getFootMark(userId: String): Observable<List<ProductListBean>> {
        val map = ParamsUtil.getMapRequest(
            mapOf(
                "user_id" to userId
            ), apiToken
        )
        return postGetList("user_info/product_track", map, ProductListBean::class.java)
    }

}
