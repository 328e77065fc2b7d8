/*
 * Sends the live-room and replay requests as POSTs through the base RestfulApi. Every method puts
 * its parameters into a map and passes it to buildRequestBody, which adds session and device
 * fields from HostInjection. It then posts the body to a path with the expected model class.
 * postGetResponseObject is used for single objects and postGetResponseList for arrays, and both
 * return an Observable of Response that the caller subscribes to. Apart from the base URL the
 * class holds no state, so calls are independent and may be made in any order.
 */
package com.vallevel.live.api

import com.google.gson.annotations.SerializedName
import com.vallevel.live.inject.HostInjection
import com.vallevel.live.model.ChatHistory
import com.vallevel.live.model.LiveInfo
import com.vallevel.live.model.ProductLiveInfo
import com.vallevel.live.model.SaleProductInfo
import com.vallevel.live.model.ShareInfo
import com.vallevel.live.model.StockInfo
import com.vallevel.live.model.TalkingProductItem
import com.vallevel.webservice.RequestBodyBuilder
import com.vallevel.webservice.Response
import com.vallevel.webservice.RestfulApi
import io.reactivex.Observable
import okhttp3.RequestBody

class LiveApi(baseUrl: String) : RestfulApi(baseUrl) {

    /**
     * Same user_id/live_id body as the replay variant below; only the path differs.
     */
    fun getLiveInfo(liveId: String, userId: String): Observable<Response<LiveInfo>> {
        val requestBody = buildRequestBody(
            mapOf(
                "user_id" to userId,
                "live_id" to liveId
            )
        )
        return postGetResponseObject("/live_room/live/info", requestBody, LiveInfo::class.java)
    }

    /**
     * Playback counterpart of getLiveInfo. It returns the same LiveInfo model from the
     * live_playback path.
     */
    fun getReplayInfo(liveId: String, userId: String): Observable<Response<LiveInfo>> {
        val requestBody = buildRequestBody(
            mapOf(
                "user_id" to userId,
                "live_id" to liveId
            )
        )
        return postGetResponseObject(
            "/live_room/live_playback/live_info",
            requestBody,
            LiveInfo::class.java
        )
    }

    /**
     * The response is wrapped in LiveProductInfo, which carries the cart count alongside the
     * products.
     */
    fun getLiveProductList(
        liveId: String,
        userId: String
    ): Observable<Response<LiveProductInfo>> {
        val requestBody = buildRequestBody(
            mapOf(
                "user_id" to userId,
                "live_id" to liveId
            )
        )
        return postGetResponseObject(
            "/live_room/live/product",
            requestBody,
            LiveProductInfo::class.java
        )
    }

    /**
     * Unlike getReplayAllProductList, this endpoint's payload is a bare array, so it is parsed
     * with postGetResponseList into SaleProductInfo items.
     */
    fun getReplayProductList(
        liveId: String,
        userId: String
    ): Observable<Response<List<SaleProductInfo>>> {
        val requestBody = buildRequestBody(
            mapOf(
                "user_id" to userId,
                "live_id" to liveId
            )
        )
        return postGetResponseList(
            "/live_room/live_playback/explain_product",
            requestBody,
            SaleProductInfo::class.java
        )
    }

    /**
     * Returns the same wrapper type as getLiveProductList, but from the playback path.
     */
    fun getReplayAllProductList(
        liveId: String,
        userId: String
    ): Observable<Response<LiveProductInfo>> {
        val requestBody = buildRequestBody(
            mapOf(
                "user_id" to userId,
                "live_id" to liveId
            )
        )
        return postGetResponseObject(
            "/live_room/live_playback/product",
            requestBody,
            LiveProductInfo::class.java
        )
    }

    /**
     * Parsed as a list of TalkingProductItem rather than SaleProductInfo.
     */
    fun getTalkingProductList(liveId: String, userId: String): Observable<Response<List<TalkingProductItem>>> {
        val requestBody = buildRequestBody(
            mapOf(
                "user_id" to userId,
                "live_id" to liveId
            )
        )
        return postGetResponseList(
            "/live_room/live/explain_product",
            requestBody,
            TalkingProductItem::class.java
        )
    }

    /**
     * Identifies the buyer by user_name and the product by product_itemnumber instead of user_id.
     * The response body is parsed as Any, so callers get no typed payload.
     */
    fun sendPurchaseMessage(
        liveId: String,
        username: String,
        number: String
    ): Observable<Response<Any>> {
        val requestBody = buildRequestBody(
            mapOf(
                "live_id" to liveId,
                "user_name" to username,
                "product_itemnumber" to number
            )
        )
        return postGetResponseObject("/live/purchase", requestBody, Any::class.java)
    }

    fun getShareInfo(liveId: String, userId: String): Observable<Response<ShareInfo>> {
        val requestBody = buildRequestBody(
            mapOf(
                "user_id" to userId,
                "live_id" to liveId
            )
        )
        return postGetResponseObject("/live/share/detail", requestBody, ShareInfo::class.java)
    }

    /**
     * count is sent as an Int, which the Map<String, Any> parameter allows.
     */
    fun addLike(liveId: String, count: Int): Observable<Response<String>> {
        val requestBody = buildRequestBody(
            mapOf(
                "live_id" to liveId,
                "praise_count" to count
            )
        )
        return postGetResponseObject("/live/praise_count/add", requestBody, String::class.java)
    }

    /**
     * Keyed by username and item number only; no live_id is sent.
     */
    fun searchStockCount(username: String, itemNumber: String): Observable<Response<StockInfo>> {
        val requestBody = buildRequestBody(
            mapOf(
                "user_name" to username,
                "product_itemnumber" to itemNumber
            )
        )
        return postGetResponseObject(
            "/live/product/stock",
            requestBody,
            StockInfo::class.java
        )
    }

    /**
     * The item key here is "itemnumber", not "product_itemnumber" as in the stock and purchase
     * calls.
     */
    fun getProductLiveInfo(
        userId: String,
        itemNumber: String
    ): Observable<Response<ProductLiveInfo>> {
        val requestBody = buildRequestBody(
            mapOf(
                "user_id" to userId,
                "itemnumber" to itemNumber
            )
        )
        return postGetResponseObject(
            "/product_detail/live_info",
            requestBody,
            ProductLiveInfo::class.java
        )
    }

    /**
     * The paging keys are camelCase, unlike the other snake_case keys. The defaults request the
     * first page (pageIndex 0) with 20 records.
     */
    fun getLiveChatHistory(
        userId: String,
        liveId: String,
        pageIndex: Int = 0,
        pageSize: Int = 20
    ): Observable<Response<ChatHistory>> {
        val requestBody = buildRequestBody(
            mapOf(
                "user_id" to userId,
                "live_id" to liveId,
                "pageIndex" to pageIndex,
                "pageSize" to pageSize
            )
        )
        return postGetResponseObject(
            "/live/msg_record/list",
            requestBody,
            ChatHistory::class.java
        )
    }

    private fun buildRequestBody(requestData: Map<String, Any>): RequestBody {
        // HostInjection is read on every call, so each request carries the session and device
        // values current at that moment.
        val hostInject = HostInjection.instance()
        return RequestBodyBuilder(requestData)
            .setSession(hostInject.session)
            .setAliyunDeviceId(hostInject.aliyunDeviceId)
            .setAppVersionName(hostInject.appVersionName)
            .setUserState(hostInject.userState)
            .setDeviceId(hostInject.deviceId)
            .build()
    }

    /**
     * Gson fills cartCount and productList from "cart_count" and "product". The Kotlin defaults
     * are 0 and an empty list.
     */
    data class LiveProductInfo(
        @SerializedName("cart_count")
        var cartCount: Int = 0,
        @SerializedName("product")
        var productList: List<SaleProductInfo> = emptyList()
    )
}
