/*
 * Fetches undelivered-order statistics from UndeliveredApi and publishes them as one flat list,
 * with the title row first and the products after it. The initial load toggles the shared
 * loadingState around the request. Refresh results are reported through mRefreshLoadingState,
 * which is true after a response and false after an error. Each request's disposable goes to
 * addDisposable.
 */
package com.vallevel.platform.v2.ui.statisticsundelivered

import androidx.lifecycle.MutableLiveData

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.api.UndeliveredApi
import com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredTitle
import com.vallevel.platform.v2.ui.BaseViewModel

class UndeliveredViewModel : BaseViewModel() {
    /**
     * createApi runs lazily, on the first request.
     */
    private val mApi: UndeliveredApi by lazy { createApi() }
    private val mUndeliveredData = MutableLiveData<List<MultiItemEntity>>()
    private val mRefreshLoadingState = MutableLiveData<Boolean>()

    fun getUndeliveredData(): MutableLiveData<List<MultiItemEntity>> {
        return mUndeliveredData
    }

    fun getRefreshLoadingState(): MutableLiveData<Boolean> {
        return mRefreshLoadingState
    }

    fun getOrderUndeliveredData(isRefresh: Boolean) {
        // Each call gets a new subscriber, and postValue lets results arrive from any thread.
        val mySubscriber: MySubscriber<List<MultiItemEntity>> = object : MySubscriber<List<MultiItemEntity>>() {
            override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                updateToastMessage(responseThrowable.responseMessage)
                mRefreshLoadingState.postValue(false)
            }

            override fun _onNext(tObjet: List<MultiItemEntity>) {
                // A single entry is only the title, so there are no products to show
                when (tObjet.size) {
                    1 -> {
                        mUndeliveredData.postValue(emptyList())
                    }
                    else -> {
                        mUndeliveredData.postValue(tObjet)
                    }
                }
                // This is posted after every successful response, even when the list was emptied.
                mRefreshLoadingState.postValue(true)
            }
        }
        mApi.getOrderUndeliveredData()
                .map {
                    // For example, total_count 5 with 3 products gives four entries: the title
                    // followed by the 3 products. With no products there is one entry, which
                    // _onNext turns into an empty list.
                    val result: MutableList<MultiItemEntity> = mutableListOf<MultiItemEntity>()
                    result.add(UndeliveredTitle(it.total_count))
                    result.addAll(it.products)
                    result
                }
                .doOnSubscribe {
                    addDisposable(it)
                    if (!isRefresh) {
                        updateLoadingState(true)
                    }
                }
                .doFinally {
                    // doFinally runs on success, error or disposal, so the dialog is hidden on
                    // every path, including refreshes that never showed it.
                    updateLoadingState(false)
                }
                .subscribe(mySubscriber)
    }
}
