/*
 * Loads return and refund orders for a given apply_state and keyword page by page, and also
 * fetches an order count and a return-policy day value. getReturnOrderList always restarts at page
 * 1, and for apply_state 2 it also refreshes the count in mDataNumberLiveData.
 * getMoreReturnOrderList requests with the page index the base class currently holds. getPolicyDay
 * stores the server value with Hawk under "tk_policy_day" and publishes it only when nothing was
 * stored before.
 */
package com.vallevel.platform.v2.ui.returnrefund.viewmodel

import androidx.lifecycle.MutableLiveData
import com.orhanobut.hawk.Hawk
import com.vallevel.platform.utils.http.ExceptionHandle.ResponseThrowable
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.api.ReturnRefundApi
import com.vallevel.platform.v2.api.ReturnRefundApi.ReturnRefundOrderInfo
import com.vallevel.platform.v2.ui.BaseListViewModel

class RefundProcessViewModel : BaseListViewModel<ReturnRefundOrderInfo>() {
    private val mApi by lazy { createApi(ReturnRefundApi::class.java) }
    /**
     * Holds the order_quantity; it updates only when a list load for apply_state 2 runs.
     */
    val mDataNumberLiveData = MutableLiveData<Int>()
    val mPolicyLiveData = MutableLiveData<String>()

    init {
        setIndex(1)
    }

    /**
     * Errors are only printed, so mDataNumberLiveData keeps its last value.
     */
    private fun getReturnCount() {
        val subscriber = object : MySubscriber<ReturnRefundApi.ReturnCountInfo>() {
            override fun _onError(responseThrowable: ResponseThrowable) {
                println("RefundProcessViewModel  ReturnCountInfo " + responseThrowable.responseMessage)
            }

            override fun _onNext(tObjet: ReturnRefundApi.ReturnCountInfo) {
                mDataNumberLiveData.postValue(tObjet.order_quantity)
            }
        }
        mApi.getReturnRefundCount()
                .doOnSubscribe { addDisposable(it) }
                .subscribe(subscriber)
    }

    /**
     * The count request runs on its own, alongside the list request. With isRefresh true the
     * loading state is not raised, and doFinally clears it after success or error.
     */
    fun getReturnOrderList(apply_state: Int, keyword: String, isRefresh: Boolean) {
        if (apply_state == 2) {
            getReturnCount()
        }
        // 此处需要先重置一次页码数
        setIndex(1)
        val subscriber = object : MySubscriber<List<ReturnRefundOrderInfo>>() {
            override fun _onError(responseThrowable: ResponseThrowable) {
                updateListLoadingState(false)
                println("RefundProcessViewModel  getReturnOrderList " + responseThrowable.responseMessage)
            }

            override fun _onNext(tObjet: List<ReturnRefundOrderInfo>) {
                updateListData(tObjet)
            }
        }
        mApi.getReturnRefundsOrderList(apply_state, keyword, getIndex())
                .doOnSubscribe {
                    addDisposable(it)
                    if (!isRefresh) {
                        updateLoadingState(true)
                    }
                }
                .doFinally {
                    updateLoadingState(false)
                }
                .subscribe(subscriber)
    }

    /**
     * Does not reset the page or show a loading state; a failure only clears the load-more state.
     */
    fun getMoreReturnOrderList(apply_state: Int, keyword: String) {
        val subscriber = object : MySubscriber<List<ReturnRefundOrderInfo>>() {
            override fun _onError(responseThrowable: ResponseThrowable) {
                updateListMoreLoadingState(false)
                println("RefundProcessViewModel  getMoreReturnOrderList " + responseThrowable.responseMessage)
            }

            override fun _onNext(tObjet: List<ReturnRefundOrderInfo>) {
                updateMoreListData(tObjet)
            }
        }
        mApi.getReturnRefundsOrderList(apply_state, keyword, getIndex())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(subscriber)
    }
    fun getPolicyDay(){
        val subscriber = object : MySubscriber<String>() {
            override fun _onError(responseThrowable: ResponseThrowable) {
                println("RefundProcessViewModel  getPolicyDay " + responseThrowable.responseMessage)
            }

            override fun _onNext(tObjet: String) {
                // The default "-1" means no value has been stored yet.
                val get = Hawk.get("tk_policy_day", "-1")
                // This passes only when nothing is stored and the server value is not "-1". Once a
                // value is stored, later calls never repost it, even if it changes: with "7"
                // stored and "15" from the server, nothing is posted.
                if(get=="-1" && get != tObjet  ){
                    Hawk.put("tk_policy_day",tObjet)
                    mPolicyLiveData.postValue(tObjet)
                }
            }
        }
        mApi.getReturnPolicyDay()
                .doOnSubscribe { addDisposable(it) }
                .subscribe(subscriber)
    }

}
