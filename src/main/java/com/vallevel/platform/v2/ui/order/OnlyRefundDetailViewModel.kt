/*
 * Loads a refund's detail and status timeline for an order number and lets the user cancel the
 * refund, exposing each result as read-only LiveData. Each method subscribes to a RefundApi call
 * through MySubscriber, registers the subscription with addDisposable in onSubscribe, and
 * publishes outcomes with postValue. Detail loading toggles the base loading state around the
 * request, and cancelling disables the cancel control until the request ends. Detail and cancel
 * errors surface as a snackbar message, while a timeline error yields an empty list.
 */
package com.vallevel.platform.v2.ui.order

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.v2.api.RefundApi
import com.vallevel.platform.v2.repo.entity.refund.RefundDetail
import com.vallevel.platform.v2.ui.BaseViewModel

import io.reactivex.disposables.Disposable

class OnlyRefundDetailViewModel : BaseViewModel() {

    companion object {
        private val TAG = OnlyRefundDetailViewModel::class.java.simpleName
    }

    /**
     * Created on first access through createRefundApi.
     */
    private val mApi: RefundApi by lazy {
        createRefundApi()
    }

    private val mOrderRefundDetail = MutableLiveData<RefundDetail>()
    private val mTimeLineList = MutableLiveData<List<RefundApi.TimeItem>>()
    /**
     * False while a cancel request is in flight, and true again once it ends, whatever the
     * outcome.
     */
    private val mCancelEnabled = MutableLiveData<Boolean>()
    /**
     * True after a successful cancel and false after a failed one, so observers can tell the two
     * apart.
     */
    private val mCancelSucceed = MutableLiveData<Boolean>()

    val cancelSucceedAsLiveData: LiveData<Boolean>
        get() = mCancelSucceed

    val cancelEnabledAsLiveData: LiveData<Boolean>
        get() = mCancelEnabled

    val orderRefundDetailAsLiveData: LiveData<RefundDetail>
        get() = mOrderRefundDetail

    val timeLineListAsLiveData: LiveData<List<RefundApi.TimeItem>>
        get() = mTimeLineList

    fun getOrderRefundDetail(orderNumber: String) {
        // Loading is switched on before the request; doFinally clears it after success, error or
        // disposal alike.
        updateLoadingState(true)
        mApi.getOrderRefundDetail(orderNumber)
                .doFinally {
                    updateLoadingState(false)
                }
                .subscribe(object : MySubscriber<RefundDetail>() {

                    override fun onSubscribe(d: Disposable) {
                        // The super call is kept so MySubscriber's own subscription handling still
                        // runs before the base view model tracks the disposable.
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun _onNext(tObjet: RefundDetail) {
                        mOrderRefundDetail.postValue(tObjet)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        // The server's message is both logged and shown to the user; the detail
                        // LiveData keeps its previous value.
                        Log.e(TAG, responseThrowable.responseMessage)
                        updateSnackBarMessage(responseThrowable.responseMessage)
                    }

                })
    }

    fun cancelRefund(orderNumber: String) {
        // Disabling first means a UI bound to cancelEnabledAsLiveData cannot start a second cancel
        // while this one is pending.
        mCancelEnabled.postValue(false)
        mApi.cancelRefundApply(orderNumber)
                .doFinally {
                    mCancelEnabled.postValue(true)
                }
                .subscribe(object : MySubscriber<String>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    // The returned string is not inspected; any emission counts as a successful
                    // cancel.
                    override fun _onNext(tObjet: String) {
                        mCancelSucceed.postValue(true)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        updateSnackBarMessage(responseThrowable.responseMessage)
                        mCancelSucceed.postValue(false)
                    }

                })
    }

    fun getRefundTimeLine(orderNumber: String) {
        mApi.getRefundTimeLine(orderNumber)
                .subscribe(object : MySubscriber<List<RefundApi.TimeItem>>() {
                    override fun _onNext(tObjet: List<RefundApi.TimeItem>) {
                        mTimeLineList.postValue(tObjet)
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        // On failure observers receive an empty list, so a timeline view clears
                        // instead of waiting for data.
                        mTimeLineList.postValue(emptyList())
                    }
                })
    }

}
