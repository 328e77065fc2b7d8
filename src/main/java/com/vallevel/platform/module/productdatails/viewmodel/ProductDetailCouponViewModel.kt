/*
 * Loads the coupon list for one product and claims a single coupon, publishing the results through
 * LiveData for an observing screen. Callers set stationUserId and productItemNumber first, then
 * call getProductDetailCouponList. Both requests go through the lazily created
 * ProductDetailResponse and report back via ResultCallBack.
 */
package com.vallevel.platform.module.productdatails.viewmodel

import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.Content
import com.vallevel.platform.api.ResultCallBack
import com.vallevel.platform.bean.coupon.Coupon
import com.vallevel.platform.bean.product.ProductCouponBackData
import com.vallevel.platform.module.productdatails.model.ProductDetailResponse
import com.vallevel.platform.v2.ui.BaseViewModel

class ProductDetailCouponViewModel : BaseViewModel() {


    /**
     * Sent unchanged as request keys, so they stay empty strings unless the caller assigns them
     * before loading.
     */
    var stationUserId: String = ""
    var productItemNumber: String = ""

    val response by lazy { ProductDetailResponse() }
    val couponListLiveData = MutableLiveData<List<Coupon>>()
    val mMessageToastLiveData = MutableLiveData<String>()

    val couponReceiveLiveData = MutableLiveData<ProductCouponBackData>()



    /**
     * Sets the loading state first, then the content state on success or an error carrying the
     * server message on failure.
     */
    fun getProductDetailCouponList() {
        //更新状态
        updateMultipleStatus(Content.MultipleStatus.STATUS_LOADING)
        response.getProductDetailCouponList(
            stationUserId,
            productItemNumber,
            object : ResultCallBack<List<Coupon>> {
                override fun onSuccess(result: List<Coupon>) {
                    couponListLiveData.value = result
                    updateMultipleStatus(Content.MultipleStatus.STATUS_CONTENT)
                }

                override fun onFailure(message: String) {
                    updateMultipleError(message)
                }
            })
    }


    /**
     * A toast message is posted whether claiming succeeds or fails, but couponReceiveLiveData is
     * updated only on success.
     */
    fun clickCouponReceive(coupon_id: Long, coupon_type: Int) {
        response.clickCouponReceive(coupon_id, coupon_type, object : ResultCallBack<ProductCouponBackData> {
            override fun onSuccess(result: ProductCouponBackData) {
                mMessageToastLiveData.value = result.message
                couponReceiveLiveData.value = result
            }

            override fun onFailure(message: String) {
                mMessageToastLiveData.value = message
            }
        })
    }

}
