/*
 * Holds coupon state for order confirmation. postCouponData replaces the selected coupons and
 * publishes a summary. checkOrderCoupon turns the order's item list into a per-warehouse request,
 * fetches coupons through ConfirmOrderModelImpl and publishes the reply in
 * couponDataMutableLiveData. Loading turns on at subscription and off on success or error.
 */
package com.vallevel.platform.module.confirmorder

import androidx.lifecycle.MutableLiveData

import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.confirmorder.ConfirmCouponItemData
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.bean.confirmorder.coupon.ConfirmCouponListData
import com.vallevel.platform.bean.confirmorder.coupon.ConfirmPostCouponData
import com.vallevel.platform.bean.confirmorder.coupon.ConfirmPostWarehouseData
import com.vallevel.platform.bean.coupon.Coupon
import com.vallevel.platform.module.confirmorder.contract.ConfirmOrderContract
import com.vallevel.platform.module.confirmorder.model.ConfirmOrderModelImpl
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.ui.BaseViewModel

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

class ConfirmViewModel : BaseViewModel() {
    private val model: ConfirmOrderContract.Model = ConfirmOrderModelImpl()
    val couponDataMutableLiveData = MutableLiveData<ConfirmCouponListData>()

    /**
     * Selected coupons keyed by Long; within this class, postCouponData is the only writer.
     */
    val couponData: MutableMap<Long, Coupon> = HashMap()

    val confirmOrderCouponDataChange = MutableLiveData<ConfirmCouponItemData>()

    fun postCouponData(money: BigDecimal, data: Map<Long, Coupon>) {
        couponData.clear()
        couponData.putAll(data)
        // The event carries this same map instance, not a copy, so a later call's clear and putAll
        // change the map an earlier event refers to. postValue lets callers run off the main
        // thread.
        confirmOrderCouponDataChange.postValue(ConfirmCouponItemData(couponData.size, money, couponData))
    }

    fun checkOrderCoupon(data: List<MultiItemEntity>) {
        Observable.just(data)
            .flatMap {
                val couponWarehouseList = ArrayList<ConfirmPostWarehouseData>()
                for (bean in it) {
                    // Each entry with itemType 3 adds exactly one warehouse entry, in list order.
                    // A type-3 entry that isn't a ConfirmPriceExpressBean still adds one, with an
                    // empty product list.
                    if (bean.itemType == 3) {
                        val mConfirmCouponList = ArrayList<ConfirmPostCouponData>()
                        if (bean is ConfirmPriceExpressBean) {
                            for (productBean in bean.localProductList) {
                                mConfirmCouponList.add(
                                    ConfirmPostCouponData(
                                        productBean.product_itemnumber,
                                        productBean.product_sku_ids,
                                        productBean.product_sku_counts,
                                        productBean.product_sku_moneys
                                    )
                                )
                            }
                        }
                        couponWarehouseList.add(ConfirmPostWarehouseData(mConfirmCouponList))
                    }
                }
                return@flatMap Observable.just(couponWarehouseList)
            }
            .subscribeOn(Schedulers.io())
            .flatMap {
                model.getConfirmCouponData(it)
            }
            .doOnSubscribe { disposable ->
                addDisposable(disposable)
                updateLoadingState(true)
            }
            .subscribe(object : MySubscriber<ConfirmCouponListData>() {

                // On error, couponDataMutableLiveData keeps whatever value it held before.
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    LogUtils.e(responseThrowable)
                    updateLoadingState(false)
                }

                override fun _onNext(tObjet: ConfirmCouponListData) {
                    LogUtils.d(tObjet)
                    couponDataMutableLiveData.value = tObjet
                    updateLoadingState(false)
                }
            })
    }
}
