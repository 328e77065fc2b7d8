/*
 * Searches returnable products by order number, loading either a first page or a further page, and
 * manages a search history through the ReturnRefundApi object. Search pages go to the
 * BaseListViewModel helpers with the paging index from getIndex; history lists and the last stored
 * term are posted to their own LiveData. mReturnSearchResultLiveData is filled only when a caller
 * passes a product to setupSearchResultData. No scheduler is set here, so history calls run on
 * whatever threads the API's observables use.
 */
package com.vallevel.platform.v2.ui.returnrefund.viewmodel

import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.database.TkReturnSearchInfo
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.api.ReturnRefundApi
import com.vallevel.platform.v2.api.ReturnRefundApi.ReturnProductInfo
import com.vallevel.platform.v2.ui.BaseListViewModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ReturnSearchViewModel : BaseListViewModel<ReturnProductInfo>() {

    private val mApi: ReturnRefundApi by lazy {
        createReturnRefundApi()
    }

    /**
     * Holds history rows from getHistoryListData; returnSearchLiveData below carries a term once
     * it has been stored.
     */
    val returnSearchHistoryLiveData = MutableLiveData<MutableList<TkReturnSearchInfo>>()
    val returnSearchLiveData = MutableLiveData<String>()


    /**
     * 数据更新
     */
    private fun updateHistoryData(list: MutableList<TkReturnSearchInfo>) {
        returnSearchHistoryLiveData.postValue(list)
    }

    /**
     * 搜索结果
     */
    val mReturnSearchResultLiveData = MutableLiveData<ReturnProductInfo>()
     /**
      * Uses postValue, so it may be called from any thread; the value reaches observers later on
      * the main thread.
      */
     fun setupSearchResultData(data:ReturnProductInfo) {
        mReturnSearchResultLiveData.postValue(data)
    }

    /**
     * 获取退货商品搜索数据
     *
     * @param orderNumber 商品单号
     */
    fun getReturnSearchData(orderNumber: String) {
        // 从第一页开始
        setIndex(1)
        // 创建数据请求
        val subscriber = object : MySubscriber<List<ReturnProductInfo>>() {
            override fun _onNext(tObjet: List<ReturnProductInfo>) {
                //更新数据
                updateListData(tObjet)
            }

            // A failed first-page search posts nothing; the loading flag is still cleared by
            // doFinally below.
            override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
            }
        }

        // The loading flag goes on when the request is subscribed; doFinally turns it off after
        // success, error or disposal alike.
        mApi.getReturnProductList(orderNumber, getIndex()).doOnSubscribe {
            addDisposable(it)
            updateLoadingState(true)
        }.doFinally {
            updateLoadingState(false)
        }.subscribe(subscriber)
    }

    /**
     * 退货商品搜索更多数据
     *
     * @param orderNumber 商品单号
     */
    fun getReturnSearchMoreData(orderNumber: String) {
        // 创建数据请求
        val subscriber = object : MySubscriber<List<ReturnProductInfo>>() {
            override fun _onNext(tObjet: List<ReturnProductInfo>) {
                //更新数据
                updateMoreListData(tObjet)
            }

            // Only failure clears the load-more flag; the list is left as it was.
            override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                updateListMoreLoadingState(false)
            }
        }

        // Asks for whatever page getIndex() currently holds, without resetting it; unlike
        // getReturnSearchData, no loading flag is set here.
        mApi.getReturnProductList(orderNumber, getIndex()).doOnSubscribe {
            addDisposable(it)
        }.subscribe(subscriber)
    }

    /**
     *插入搜索的数据
     */
    fun insertReturnSearchData(searchStr: String) {
        // An empty term is ignored: nothing is stored and returnSearchLiveData is not posted.
        if (searchStr.isEmpty()) return
        mApi.insertReturnHistoryList(TkReturnSearchInfo(0, searchStr))
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {//subscribe()所在线程
                        addDisposable(d)
                    }

                    // Posts the original searchStr once the insert emits, so observers get exactly
                    // the term that was entered.
                    override fun onNext(t: Any) {
                        println("成功插入了一条历史数据")
                        returnSearchLiveData.postValue(searchStr)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * 清空历史数据
     */
    fun cleanReturnSearchHistory() {
        // Nothing is posted after clearing, so returnSearchHistoryLiveData keeps its old list
        // until getHistoryListData runs again.
        mApi.removeAllReturnSearchInfo()
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {//subscribe()所在线程
                        addDisposable(d)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(t: Any) {
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    /**
     * 获取内容
     */
    fun getHistoryListData() {
        mApi.queryReturnHistoryList().subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: Any) {
                // Each emission is taken as the full history list and replaces the previous
                // LiveData value.
                updateHistoryData(t as MutableList<TkReturnSearchInfo>)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

        })
    }

}
