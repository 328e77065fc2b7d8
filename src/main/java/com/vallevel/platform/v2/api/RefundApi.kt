/*
 * Builds refund requests and maps their responses to typed models. Each method puts one number
 * into a single-key map, passes it with the inherited apiToken to ParamsUtil.getMapRequest, and
 * posts the body through a RestfulApi helper: post for one object, postGetList for a list. The
 * nested data classes are the Gson targets, with server field names given by @SerializedName.
 * Every constructor parameter has a default, so a missing JSON field keeps that value; for
 * example, refundType stays 1 when return_order_type is absent.
 */
package com.vallevel.platform.v2.api

import com.google.gson.annotations.SerializedName
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.v2.repo.entity.refund.RefundDetail

import io.reactivex.Observable
import java.io.Serializable

class RefundApi : RestfulApi() {

    /**
     * The orderNumber argument is sent under the return_number key, so callers pass a return
     * number here.
     */
    fun getOrderRefundDetail(orderNumber: String): Observable<RefundDetail> {
        val requestBody = ParamsUtil.getMapRequest(mapOf("return_number" to orderNumber), apiToken)

        return post("/only_refunds/detail", requestBody, RefundDetail::class.java)
    }

    /**
     *  撤销申请
     */
    fun cancelRefundApply(orderNumber: String): Observable<String> {
        val requestBody = ParamsUtil.getMapRequest(mapOf("return_number" to orderNumber), apiToken)

        return post("/only_refunds/revoke_apply", requestBody, String::class.java)
    }


    /**
     * Unlike the other calls, this one sends the value as order_number and expects a list in the
     * response.
     */
    fun getOrderRefundList(orderNumber: String): Observable<List<RefundItem>> {
        val requestBody = ParamsUtil.getMapRequest(mapOf("order_number" to orderNumber), apiToken)
        return postGetList("only_refunds/ref_list", requestBody, RefundItem::class.java)
    }


    fun getRefundTimeLine(orderNumber: String): Observable<List<TimeItem>> {
        val requestBody = ParamsUtil.getMapRequest(mapOf("return_number" to orderNumber), apiToken)

        return postGetList("return_refunds/date", requestBody, TimeItem::class.java)
    }




    // 售后列表
    data class RefundItem(
            @SerializedName("return_number")
            var returnNumber: String = "",
            var state: Int = 0,
            @SerializedName("state_name")
            var stateName: String = "",
            @SerializedName("product_money")
            var money: Double = 0.0,
            @SerializedName("product_count")
            var count: Int = 0,
            @SerializedName("return_total_money")
            var totalMoney: Double = 0.0,
            @SerializedName("create_date")
            var createDate: String = "",
            @SerializedName("return_order_type")
            var refundType: Int = 1,
            @SerializedName("product_list")
            var productList: List<Product> = emptyList()
    ) {
        /**
         * Built from one element of product_list; a missing field leaves an empty string or zero.
         */
        data class Product(
                @SerializedName("product_img_url")
                var imageUrl: String = "",
                @SerializedName("return_count")
                var count: Int = 0,
                @SerializedName("product_itemnumber")
                var number: String = ""
        )
    }

    /**
     *  time line
     */
    data class TimeItem(
            @SerializedName("describe")
            var describe: String = "",
            @SerializedName("date")
            var date: String = ""
    ) : Serializable
}
