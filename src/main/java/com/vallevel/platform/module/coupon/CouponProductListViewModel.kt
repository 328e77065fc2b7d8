/*
 * Fetches the products of one coupon page by page and hands each result to the fragment through
 * LiveData. getData restarts at page 1, shows the loading state, and publishes the replacement
 * list and the coupon description. getMoreData sends the current pageIndex and publishes only the
 * new page. Both run the request on the io scheduler, deliver on the main thread, and advance
 * pageIndex after a successful page.
 */
package com.vallevel.platform.module.coupon

import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.bean.coupon.CouponProductObj
import com.vallevel.platform.home.data.bean.HomeProductInfo
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.v2.ui.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CouponProductListViewModel : BaseViewModel() {
    val dataListLiveData = MutableLiveData<List<HomeProductInfo>>()
    val couponTipLiveData = MutableLiveData<String>()
    val dataMoreListLiveData = MutableLiveData<List<HomeProductInfo>>()
    /**
     * Error signal: getData posts true and getMoreData posts false.
     */
    val loadStateLiveData = MutableLiveData<Boolean>()
    var couponId = 0L
    /**
     * Next page to request. getData sends 1 and leaves 2 on success, then getMoreData sends 2 and
     * leaves 3. A failed request leaves it unchanged, so the next load-more asks for the same
     * page.
     */
    private var pageIndex = 1
    private val pageSize = 10
    /**
     * Set from the fragment's tab as position plus 1 before getData is called.
     */
    var sortType = 1

    fun getData() {
        pageIndex = 1
        val requestParams = mapOf(
            "coupon_id" to couponId,
            "sort_type" to sortType,
            "page_index" to pageIndex,
            "page_size" to pageSize
        )
        // Only this first-page request toggles the loading state: on subscribe, and again on
        // success or error.
        RetrofitUtil.getDefault()
            .getCouponProductList(ParamsUtil.getMapRequest(requestParams))
            .compose(
                RxResultCompat.handleBaseResult(
                    CouponProductObj::class.java
                )
            )
            .doOnSubscribe({ updateLoadingState(true) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<CouponProductObj>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    // A failed first page shows the server's message and also closes the load-more
                    // footer through loadStateLiveData.
                    updateToastMessage(responseThrowable.responseMessage)
                    loadStateLiveData.value = true
                    updateLoadingState(false)
                }

                override fun _onNext(tObjet: CouponProductObj) {
                    pageIndex++
                    dataListLiveData.value = tObjet.product_list
                    couponTipLiveData.value = tObjet.coupon_describe
                    updateLoadingState(false)
                }

            })
    }

    fun getMoreData() {
        val requestParams = mapOf(
            "coupon_id" to couponId,
            "sort_type" to sortType,
            "page_index" to pageIndex,
            "page_size" to pageSize
        )
        RetrofitUtil.getDefault()
            .getCouponProductList(ParamsUtil.getMapRequest(requestParams))
            .compose(
                RxResultCompat.handleBaseResult(
                    CouponProductObj::class.java
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<CouponProductObj>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    // A failed extra page posts no toast; it only closes the footer as failed.
                    loadStateLiveData.value = false
                }

                override fun _onNext(tObjet: CouponProductObj) {
                    pageIndex++
                    dataMoreListLiveData.value = tObjet.product_list
                }

            })
    }

}
