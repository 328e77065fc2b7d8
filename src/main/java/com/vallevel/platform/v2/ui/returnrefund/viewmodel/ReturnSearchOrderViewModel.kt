/*
 * Loads the first page of return and refund orders for an apply state and keyword, and keeps a
 * history of order search terms in the local database. The remote request goes through mApi and
 * hands its result or failure to the BaseListViewModel list helpers. Each history operation runs
 * on the io scheduler and reports through LiveData with postValue, which accepts calls from a
 * background thread. Every subscription's Disposable is passed to addDisposable when it starts.
 */
package com.vallevel.platform.v2.ui.returnrefund.viewmodel

import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.database.DataBaseHelper
import com.vallevel.platform.database.TkReturnSearchOrderInfo
import com.vallevel.platform.utils.http.ExceptionHandle.ResponseThrowable
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.api.ReturnRefundApi
import com.vallevel.platform.v2.api.ReturnRefundApi.ReturnRefundOrderInfo
import com.vallevel.platform.v2.ui.BaseListViewModel

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReturnSearchOrderViewModel : BaseListViewModel<ReturnRefundOrderInfo>() {

    /**
     * Starts a fresh search: the index is reset before getIndex() is read, so every call asks for
     * page 1 whatever page was loaded before.
     */
    fun getReturnRefundsOrderList(apply_state: Int, keyword: String) {
        // 从第一页开始
        setIndex(1)

        // doOnSubscribe passes the Disposable to addDisposable as soon as the request is
        // subscribed, before any result arrives.
        mApi.getReturnRefundsOrderList(apply_state, keyword, getIndex())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : MySubscriber<List<ReturnRefundOrderInfo>>() {
                    // On failure only the list loading flag is cleared and updateListData is not
                    // called.
                    override fun _onError(responseThrowable: ResponseThrowable) {
                        updateListLoadingState(false)
                    }

                    override fun _onNext(tObjet: List<ReturnRefundOrderInfo>) {
                        updateListData(tObjet)
                    }
                })
    }

    /**
     * Created on first access and then reused for every later search.
     */
    val mApi: ReturnRefundApi by lazy {
        createReturnRefundApi()
    }

    //查询到数据
    val returnSearchListLiveData = MutableLiveData<List<TkReturnSearchOrderInfo>>()
    //插入成功了
    val returnSearchInsertLiveData = MutableLiveData<String>()

    /**
     * Deletes every history row off the main thread, then posts an empty list so observers of the
     * query results show a cleared history without querying again.
     */
    fun cleanReturnOrderSearch() {
        Observable.create<Any> {
            val db = DataBaseHelper.instance.database
            db!!.TkReturnOrderDao().deleteAllHistoryInfo()
            it.onNext("success")
            it.onComplete()

        }.subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: Any) {
                        returnSearchListLiveData.postValue(emptyList())
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * 插入搜索的数据
     */
    fun insertReturnOrderSearch(searchValue: String) {
        // Stores searchValue as a new history row on the io scheduler; the string itself, not the
        // stored row, is then posted to returnSearchInsertLiveData.
        Observable.create<Any> {
            val db = DataBaseHelper.instance.database
            val order = TkReturnSearchOrderInfo(0, searchValue)
            db!!.TkReturnOrderDao().insertReturnInfo(order)
            it.onNext("success")
            it.onComplete()

        }.subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: Any) {
                        returnSearchInsertLiveData.postValue(searchValue)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * Reads the stored history through the DAO's observable and posts each emitted list;
     * cleanReturnOrderSearch posts to the same LiveData, so observers see both loaded and cleared
     * history.
     */
    fun queryReturnOrderList() {
        val db = DataBaseHelper.instance.database
        db!!.TkReturnOrderDao().queryTkReturnOrderList().subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Any> {
                    override fun onNext(t: Any) {
                        // If several lists arrive before the main thread runs, postValue delivers
                        // only the latest.
                        returnSearchListLiveData.postValue(t as MutableList<TkReturnSearchOrderInfo>)
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })
    }

}
