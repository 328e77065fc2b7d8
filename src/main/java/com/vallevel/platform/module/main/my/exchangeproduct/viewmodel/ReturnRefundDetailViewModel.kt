/*
 * Loads a refund timeline for an order and exposes it as LiveData, using the LiveData's current
 * value as a cache. getRefundTimeLine starts a stream on an io thread, which either sends the
 * cached list again or requests it from RefundApi. The result reaches the subscriber on the main
 * thread, and the subscriber writes it into the LiveData.
 */
package com.vallevel.platform.module.main.my.exchangeproduct.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.api.RefundApi
import com.vallevel.platform.v2.ui.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReturnRefundDetailViewModel : BaseViewModel() {

    private val mApi: RefundApi by lazy {
        createRefundApi()
    }
    private val mTimeLineList = MutableLiveData<List<RefundApi.TimeItem>>()

    fun getTimeLineListAsLiveData(): LiveData<List<RefundApi.TimeItem>> = mTimeLineList

    fun getRefundTimeLine(orderNumber: String) {
        // Both callbacks set LiveData.value, which must run on the main thread; the chain's
        // observeOn(AndroidSchedulers.mainThread()) makes that hold.
        val o = object : MySubscriber<List<RefundApi.TimeItem>>() {
            override fun _onNext(tObjet: List<RefundApi.TimeItem>) {
                mTimeLineList.value = tObjet
                LogUtils.d(Thread.currentThread().name)
            }

            override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                // An error stores an empty list, and since the cache check needs a non-empty list,
                // the next call requests the timeline again.
                mTimeLineList.value = emptyList()
                LogUtils.d(Thread.currentThread().name)
            }

        }

        // Emits the LiveData itself, so flatMap can read its value and choose between the cached
        // list and a network request.
        Observable.just(mTimeLineList)
            .subscribeOn(Schedulers.io())
            .flatMap {
                LogUtils.d(mTimeLineList.value)
                // Reuse the already loaded timeline instead of requesting it again
                if (mTimeLineList.value != null && mTimeLineList.value!!.isNotEmpty()) {
                    Observable.just(it.value!!)
                } else {
                    LogUtils.d(Thread.currentThread().name)
                    mApi.getRefundTimeLine(orderNumber)
                }
            }
            .doOnSubscribe { disposable -> addDisposable(disposable) }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o)
    }
}
