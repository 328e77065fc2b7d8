/*
 * Sends the current user's ID and a date filter to two order-analysis endpoints, signing each body
 * with the inherited apiToken. The JSON replies are parsed into the nested Gson data classes
 * below. Both calls build the date the same way, and both replies carry an OverviewTotal; they
 * differ only in the per-type list they return.
 */
package com.vallevel.platform.v2.api

import com.google.gson.annotations.SerializedName
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.ParamsUtil

import io.reactivex.Observable

import okhttp3.RequestBody

class OrderAnalysisApi : RestfulApi() {

    fun getOrderAnalysisOverview(year: Int, month: Int): Observable<TotalData> {
        // A month of zero or less means a whole-year search, so year 2023 with month 0 gives
        // "2023" and with month 5 gives "2023-5", with no zero padding.
        val searchDate = if (month > 0) "${year}-$month" else "$year"
        val body: RequestBody = ParamsUtil.getMapRequest(mapOf(
            "user_name" to CommonUtil.getInstance().userID,
            "search_date" to searchDate
        ), apiToken)
        return post("/user_analysis/total_data", body, TotalData::class.java)
    }

    /**
     * Builds the same body as the overview call plus a "type" value, which is passed through
     * unchanged.
     */
    fun getOrderAnalysisTypedDetail(year: Int, month: Int, type: Int): Observable<AnalysisTypedDetail> {
        val searchDate = if (month > 0) "${year}-$month" else "$year"
        val body: RequestBody = ParamsUtil.getMapRequest(mapOf(
            "user_name" to CommonUtil.getInstance().userID,
            "search_date" to searchDate,
            "type" to type
        ), apiToken)
        return post("/user_analysis/data_list", body, AnalysisTypedDetail::class.java)
    }

    /**
     * Every property has a default, so Kotlin generates a no-argument constructor and any field
     * missing from the JSON keeps its default.
     */
    data class TypedOverviewTotal(
        var title: String = "",
        var name: String = "",
        @SerializedName("order_count") var orderCount: Int = 0,
        @SerializedName("sort_number") var sortNumber: Int = 0,
        @SerializedName("order_money") var orderMoney: Double = 0.0
    )

    data class OverviewTotal(
        var title: String = "",
        @SerializedName("kill_title") var killTitle: String = "",
        @SerializedName("kill_seller") var killSeller: String = "",
        @SerializedName("order_count") var orderCount: Int = 0,
        @SerializedName("sort_number") var sortNumber: Int = 0,
        /**
         * 下单总额
         */
        @SerializedName("order_total_money") var orderTotalMoney: Double = 0.0,
        /**
         * 下单优惠额
         */
        @SerializedName("order_discount_money") var orderDiscountMoney: Double = 0.0,
        /**
         * 百份比总占比排名
         */
        var rank: Float = 0.0f
    )

    data class TotalData(
        @SerializedName("overview_total") var overviewTotal: OrderAnalysisApi.OverviewTotal = OverviewTotal(),
        @SerializedName("all_type_total") var typedOverviewList: List<TypedOverviewTotal> = listOf()
    )

    /**
     * The "all_type_total" key is parsed into TypedOverviewTotal by TotalData but into this leaner
     * class by AnalysisTypedDetail.
     */
    data class AllTypeTotal (
        var name: String = "",
        @SerializedName("order_count") var orderCount: Int = 0,
        /**
         * 下单总额
         */
        @SerializedName("order_money") var orderMoney: Double = 0.0
    )

    data class AnalysisTypedDetail(
        @SerializedName("all_type_total") var allTypeTotal: List<AllTypeTotal> = listOf(),
        @SerializedName("overview_total") var overviewTotal: OverviewTotal = OrderAnalysisApi.OverviewTotal()
    )
}
