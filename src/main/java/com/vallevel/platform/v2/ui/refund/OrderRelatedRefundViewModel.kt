/*
 * Loads the refund records for orderNumber and keeps the last successful list in LiveData as a
 * cache. getOrderRefundList sets the loading state to true before the request and back to false
 * once it ends. Failures become a snackbar message, and each subscription is passed to
 * addDisposable.
 */
package com.vallevel.platform.v2.ui.refund

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.api.RefundApi
import com.vallevel.platform.v2.ui.BaseViewModel
import io.reactivex.disposables.Disposable

class OrderRelatedRefundViewModel : BaseViewModel() {
    private val mWebService: RefundApi by lazy {
        mWebServiceInit()
    }

    private val mOrderRefundList = MutableLiveData<List<RefundApi.RefundItem>>()
    fun getOrderRefundListLiveData(): LiveData<List<RefundApi.RefundItem>> = mOrderRefundList

    var orderNumber: String = ""

    fun getOrderRefundList(forceRefresh: Boolean = false) {
        // The cache is empty only before the first success. After a failed request the value stays
        // null, so the next non-forced call tries again.
        if (mOrderRefundList.value != null && !forceRefresh) {
            updateLoadingState(false)
            return
        }

        updateLoadingState(true)

        val observer = object : MySubscriber<List<RefundApi.RefundItem>>() {
            override fun _onNext(tObjet: List<RefundApi.RefundItem>) {
                // postValue can be called from any thread; observers get the list on the main
                // thread.
                mOrderRefundList.postValue(tObjet)
            }

            override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                updateSnackBarMessage(responseThrowable.responseMessage)
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        }

        mWebService.getOrderRefundList(orderNumber)
            .doFinally {
                updateLoadingState(false)
            }
            .subscribe(observer)
    }
}
