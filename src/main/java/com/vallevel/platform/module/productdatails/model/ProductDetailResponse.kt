/*
 * Fetches a product's coupon list and claims one coupon through the shared Retrofit service,
 * reporting each outcome to a ResultCallBack. Each method wraps its arguments in a request data
 * class, converts it with ParamsUtil.getRequestBody, unwraps the server result with
 * RxResultCompat, maps it to the payload, applies RxSchedulerHepler.io_main() and subscribes. The
 * two methods share no state and can be called in any order.
 */
package com.vallevel.platform.module.productdatails.model

import com.google.gson.annotations.SerializedName
import com.vallevel.platform.api.ResultCallBack
import com.vallevel.platform.bean.coupon.Coupon
import com.vallevel.platform.bean.product.ProductCouponBackData
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

class ProductDetailResponse {

    data class ProductCouponPostData(
        val stationed_user_id: String,
        val itemnumber: String
    )

    data class ProductCouponListBackData(
        @SerializedName("data_list")
        private val _data_list: MutableList<Coupon>?
    ) {
        /**
         * When the response has no data_list, each read returns a new empty list, so callers never
         * get null, but items added to that list are not kept.
         */
        val couponList: MutableList<Coupon>
            get() = _data_list ?: arrayListOf()
    }

    data class ProductReceiveCouponPostData(
        val coupon_id: Long,
        val coupon_type: Int
    )

    fun getProductDetailCouponList(
        stationed_user_id: String,
        itemnumber: String,
        mResultCallBack: ResultCallBack<List<Coupon>>
    ) {
        /**
         * handleBaseResult yields the parsed ProductCouponListBackData, and the map step keeps
         * only its coupon list for the callback.
         */
        RetrofitUtil.getDefault()
            .getProductDetailCouponList(ParamsUtil.getRequestBody(ProductCouponPostData(stationed_user_id, itemnumber)))
            .compose(RxResultCompat.handleBaseResult(ProductCouponListBackData :: class.java))
            .map {it.couponList}
            .compose(RxSchedulerHepler.io_main())
            .subscribe(object : MySubscriber<MutableList<Coupon>>(){
                override fun _onNext(tObjet: MutableList<Coupon>) {
                    mResultCallBack.onSuccess(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    // Only the error's responseMessage reaches the callback, not the throwable
                    // itself.
                    mResultCallBack.onFailure(responseThrowable.responseMessage)
                }
            })
    }

    fun clickCouponReceive(
        coupon_id: Long,
        coupon_type: Int,
        mResultCallBack: ResultCallBack<ProductCouponBackData>
    ) {
        // This call uses handleHttpResult, so the map step gets a wrapper holding both obj and
        // message.
        RetrofitUtil.getDefault()
            .getProductDetailCouponReceived(ParamsUtil.getRequestBody(ProductReceiveCouponPostData(coupon_id, coupon_type)))
            .compose(RxResultCompat.handleHttpResult(ProductCouponBackData :: class.java))
            .map {
                // carry the server message over into the returned data
                val obj = it.obj
                // The payload object is changed in place.
                obj.message = it.message
                obj
            }
            .compose(RxSchedulerHepler.io_main())
            .subscribe(object : MySubscriber<ProductCouponBackData>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    mResultCallBack.onFailure(responseThrowable.responseMessage)
                }

                override fun _onNext(tObjet: ProductCouponBackData) {
                    mResultCallBack.onSuccess(tObjet)
                }
            })
    }

}
