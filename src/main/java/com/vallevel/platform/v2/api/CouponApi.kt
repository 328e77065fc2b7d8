/*
 * Wraps coupon and product-track endpoints on top of RestfulApi and maps their JSON into nested
 * Kotlin data classes. The received-coupon query sends the current user, page and state to the
 * server and reports its progress through a LiveData that moves from loading to either success or
 * error. The request starts during the call, not when the LiveData is first observed. The response
 * nests in three levels: a page holds shop groups, each shop holds coupons, and a coupon may hold
 * sub-coupons. The track query hands back a raw Observable so the caller decides when to
 * subscribe.
 */
package com.vallevel.platform.v2.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.annotations.SerializedName
import com.vallevel.platform.bean.footmark.ProductListBean
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber

import io.reactivex.Observable

class CouponApi : RestfulApi() {

    /**
     * 查询已收取的优惠券列表
     */
    fun queryReceivedCouponList(
        state: Int,
        pageIndex: Int,
        pageSize: Int
    ): LiveData<com.vallevel.platform.v2.repo.entity.Resource<ReceivedDataResult?>> {
        // The user id is read from CommonUtil at call time, and the four values are merged with
        // apiToken by ParamsUtil.getMapRequest.
        val map = ParamsUtil.getMapRequest(
            mapOf(
                "user_id" to CommonUtil.getInstance().userID,
                "page_index" to pageIndex,
                "page_size" to pageSize,
                "coupon_state" to state
            ), apiToken
        )
        val ld = MutableLiveData<com.vallevel.platform.v2.repo.entity.Resource<ReceivedDataResult?>>()
        // Loading is posted before the request is sent so observers can show progress. postValue
        // keeps only the latest pending value, so a very fast response can replace loading before
        // observers ever see it.
        ld.postValue(com.vallevel.platform.v2.repo.entity.Resource.loading(null))
        post("/coupon/user_received/list", map, ReceivedDataResult::class.java)
            .subscribe(object :
                MySubscriber<ReceivedDataResult>() {
                override fun _onNext(t: ReceivedDataResult) {
                    ld.postValue(
                        com.vallevel.platform.v2.repo.entity.Resource.success(
                            t
                        )
                    )
                }

                // Every failure maps to code -1. When the throwable carries no message, the fixed
                // fallback text is used instead.
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    ld.postValue(
                        com.vallevel.platform.v2.repo.entity.Resource.error(
                            -1,
                            responseThrowable.responseMessage ?: "服务器出小差了",
                            null
                        )
                    )
                }
            })
        return ld
    }

    /**
     * Returns the Observable without subscribing, so no request is sent until the caller
     * subscribes.
     */
    fun getFootMark(userId: String): Observable<List<ProductListBean>> {
        val map = ParamsUtil.getMapRequest(
            mapOf(
                "user_id" to userId
            ), apiToken
        )
        return postGetList("user_info/product_track", map, ProductListBean::class.java)
    }

    /**
     * One page of results. shopCoupons stays null when the response has no data_list.
     */
    data class ReceivedDataResult(
        @SerializedName("total")
        var total: Int,
        @SerializedName("page_index")
        var index:Int,
        @SerializedName("page_size")
        var pageSize: Int,
        @SerializedName("data_list")
        var shopCoupons: MutableList<ShopCoupon>? = null
    )

    /**
     * The id defaults to -1 and stationId to 0 when the JSON omits them.
     */
    data class ShopCoupon(
        /** 商铺头像 */
        @SerializedName("mall_logo")
        var logo: String? = null,
        /** 商铺名 */
        @SerializedName("mall_name")
        var name: String? = null,
        /** 商铺 ID */
        @SerializedName("mall_id")
        var id: Int = -1,
        /** 商铺所属站点 ID */
        @SerializedName("stationed_user_id")
        var stationId: Int = 0,
        @SerializedName("coupon_list")
        var coupons: MutableList<Coupon>? = null
    )

    data class Coupon(
        /** 优惠券 ID */
        @SerializedName("coupon_id")
        var id: Long,
        /** 优惠券类型 */
        @SerializedName("coupon_type")
        var type: Int,
        /**
         * 满减：减多少钱
         * 直降：直降多少钱
         */
        @SerializedName("decrease_amount")
        var amount: String,
        /** 优惠券描述：满 1000 减 100 */
        @SerializedName("coupon_describe")
        var desc: String? = null,
        /** 有效期描述 */
        @SerializedName("valid_time_describe")
        var timeDesc: String? = null,
        /**
         * 优惠券组合
         */
        @SerializedName("sub_coupons")
        var subCoupons: MutableList<Coupon>? = null,
        @SerializedName("sub_coupon_labels")
        var subLabels: MutableList<String>? = null,
        /** 优惠券状态 */
        @SerializedName("coupon_state")
        var state: Int = -1,
        /**
         * 是否该商品优惠券
         * 0-否
         * 1-是
         */
        @SerializedName("is_can_product")
        var _isCanProduct: Int = 0,
        /** 优惠券详细备注 */
        @SerializedName("detailed_remark")
        var remark: String = ""
    ) {
        // Only the exact value 1 yields true. For example, the default 0 or a value of 2 both give
        // false.
        fun isCanProduct(): Boolean {
            return _isCanProduct == 1
        }
    }

}
