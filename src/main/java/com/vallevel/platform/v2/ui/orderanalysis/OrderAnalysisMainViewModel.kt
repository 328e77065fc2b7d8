/*
 * Fetches the order-analysis overview for a year and optional month and exposes it as two LiveData
 * streams: one overall total and one list of per-type totals. getAnalysisOverview first updates
 * the date label, then returns early with loading turned off when both streams already hold data
 * for the same year and month and no refresh is forced. Otherwise it turns loading on and
 * subscribes to the API. doFinally clears the loading state on every path, errors go to the
 * snackbar message, and the subscription's Disposable is registered with the base view model.
 */
package com.vallevel.platform.v2.ui.orderanalysis

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.api.OrderAnalysisApi.OverviewTotal
import com.vallevel.platform.v2.api.OrderAnalysisApi.TotalData
import com.vallevel.platform.v2.api.OrderAnalysisApi.TypedOverviewTotal

import io.reactivex.disposables.Disposable

class OrderAnalysisMainViewModel : BaseAnalysisViewModel() {
    companion object {
        private val TAG = OrderAnalysisMainViewModel::class.java.simpleName
    }

    private val mOrderOverview = MutableLiveData<OverviewTotal>()

    private val mTypedOverviewList = MutableLiveData<List<TypedOverviewTotal>>()

    fun orderOverviewLiveData() : LiveData<OverviewTotal> {
        return mOrderOverview
    }

    fun typedOverviewListLiveData() : LiveData<List<TypedOverviewTotal>>{
        return mTypedOverviewList
    }

    /**
     * A month above zero gives a label such as "<year>-3", with no zero padding, while a month of
     * 0 or below gives only the year digits.
     */
    fun getAnalysisOverview(year: Int, month: Int, forceRefresh: Boolean = false) {
        val tableTime = if (month > 0) "$year-$month" else year.toString()
        updateDateLabel(tableTime)

        // The cache is reused only when both LiveData values are non-null, so one missing stream
        // causes a full reload.
        if (!forceRefresh && mOrderOverview.value != null && mTypedOverviewList.value != null
            && currentYear() == year && currentMonth() == month) {
            updateLoadingState(false)
            return
        }
        updateLoadingState(true)
        // doFinally runs after completion, error or disposal, so the loading indicator is cleared
        // on each of those paths.
        mApi.getOrderAnalysisOverview(year, month)
            .doFinally { updateLoadingState(false) }
            .subscribe(object : MySubscriber<TotalData>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    updateSnackBarMessage(responseThrowable.responseMessage)
                }

                override fun _onNext(tObjet: TotalData) {
                    // postValue can be called from whichever thread the API delivers on.
                    mOrderOverview.postValue(tObjet.overviewTotal)
                    mTypedOverviewList.postValue(tObjet.typedOverviewList)

                    Log.d(TAG, tObjet.toString())
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Registering the Disposable lets the base view model dispose of the request
                    // along with its other subscriptions.
                    addDisposable(d)
                }
            })
    }
}
