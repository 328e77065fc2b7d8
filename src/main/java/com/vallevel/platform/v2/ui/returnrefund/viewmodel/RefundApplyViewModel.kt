/*
 * Keeps the products a user has picked for a return-refund application and loads the order's
 * returnable products page by page. Picked products live in mReturnProductList in pick order, and
 * mReturnProductMap maps each item number to its list position so that save and remove can find an
 * entry without scanning the list. Every change reposts the list and the summed totalCount through
 * LiveData. getProductList resets paging to the first page before it loads, while
 * getProductMoreList requests with whatever index the base class currently holds.
 * getReturnProductDetail returns a saved product as a detached copy and otherwise fetches it from
 * the server.
 */
package com.vallevel.platform.v2.ui.returnrefund.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.http.ExceptionHandle.ResponseThrowable
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.api.ReturnRefundApi
import com.vallevel.platform.v2.api.ReturnRefundApi.ReturnProductInfo
import com.vallevel.platform.v2.ui.BaseListViewModel
import io.reactivex.Observable
import java.util.LinkedHashMap

class RefundApplyViewModel : BaseListViewModel<ReturnProductInfo>() {

    private val mApi by lazy { createApi(ReturnRefundApi::class.java) }
    val returnProductLiveData = MutableLiveData<ReturnProductBean>()
    /**
     * Both returnProductCountLiveData and returnSelectLiveData carry the sum of totalCount over
     * the picks, but openReturnProductInfo refreshes only returnSelectLiveData.
     */
    val returnProductCountLiveData = MutableLiveData<Int>()
    /**
     * Positions here must stay in step with mReturnProductMap, so change the list only through
     * saveReturnProduct, removeReturnProduct or cleanAllProductInfo.
     */
    private var mReturnProductList = mutableListOf<ReturnProductBean>()
    val returnProductListLiveData = MutableLiveData<List<ReturnProductBean>>()
    val returnConfirmProductLiveData = MutableLiveData<List<ReturnProductBean>>()
    val returnSelectLiveData = MutableLiveData<Int>()
    // item number -> position of the product in mReturnProductList
    private var mReturnProductMap = LinkedHashMap<String, Int>()


    /**
     * Posts nothing when no product is picked, so observers keep their previous value.
     */
    fun getConfirmData() {
        if (mReturnProductList.isNotEmpty()) {
            returnConfirmProductLiveData.postValue(mReturnProductList)
        }
    }

    fun getReturnProductDataCount(): Int {
        return mReturnProductList.size
    }

    /**
     * Reposts the current picks and their total without a change, e.g. picks with totalCount 2 and
     * 3 post 5.
     */
    fun openReturnProductInfo() {
        returnProductListLiveData.postValue(mReturnProductList)
        var total = 0
        for (bean in mReturnProductList) {
            total += bean.totalCount
        }
        returnSelectLiveData.postValue(total)
    }

    fun saveReturnProduct(returnProductBean: ReturnProductBean) {
        val itemnumber = returnProductBean.product_itemnumber

        if (mReturnProductMap.containsKey(itemnumber)) {
            // Replacing at the recorded index keeps the order and the map unchanged, e.g. a
            // product at position 1 that is saved again stays at position 1.
            mReturnProductList.removeAt(mReturnProductMap[itemnumber]!!)
            mReturnProductList.add(mReturnProductMap[itemnumber]!!, returnProductBean)
        } else {
            // The size before the append is the index the new element will get.
            mReturnProductMap[returnProductBean.product_itemnumber] = mReturnProductList.size
            mReturnProductList.add(returnProductBean)
        }

        postProductReturnTotalCount()
    }

    fun cleanAllProductInfo() {
        mReturnProductMap.clear()
        mReturnProductList.clear()
        postProductReturnTotalCount()
    }

    fun removeReturnProduct(returnProductBean: ReturnProductBean) {
        val itemnumber = returnProductBean.product_itemnumber
        if (mReturnProductMap.containsKey(itemnumber)) {
            mReturnProductList.removeAt(mReturnProductMap[itemnumber]!!)
            // Example: the map {A:0, B:1, C:2} with B removed leaves the list [A, C] and the map
            // {A:0, C:1}.
            val removedIndex = mReturnProductMap.remove(itemnumber)!!
            // products after the removed one moved up by one position
            for (entry in mReturnProductMap.entries) {
                if (entry.value > removedIndex) entry.setValue(entry.value - 1)
            }
        }
        // Posts even when the item number was never saved.
        postProductReturnTotalCount()
    }


    /**
     * Posts the live list object itself, not a copy, then the sum of totalCount to both count
     * LiveData.
     */
    private fun postProductReturnTotalCount() {
        returnProductListLiveData.postValue(mReturnProductList)
        var total = 0
        for (bean in mReturnProductList) {
            total += bean.totalCount
        }
        updateProductCount(total)
    }

    private fun updateProductCount(totalCount: Int) {
        returnProductCountLiveData.postValue(totalCount)
        returnSelectLiveData.postValue(totalCount)
    }

    /**
     * Always restarts at page 1; with forceRefresh true the loading state is not raised, and
     * doFinally clears it after success or error.
     */
    fun getProductList(orderNumber: String, forceRefresh: Boolean) {
        val subscriber = object : MySubscriber<List<ReturnProductInfo>>() {
            override fun _onError(responseThrowable: ResponseThrowable) {
                updateListLoadingState(false)
                LogUtils.d(responseThrowable)
            }

            override fun _onNext(tObjet: List<ReturnProductInfo>) {
                val data = mutableListOf<ReturnProductInfo>()
                data.addAll(tObjet)
                if (data.isEmpty()) {
                }
                updateListData(data)
                LogUtils.d(data)
            }
        }
        setIndex(1)
        mApi.getReturnProductList(orderNumber, getIndex())
                .doOnSubscribe({
                    addDisposable(it)
                    if (!forceRefresh) {
                        updateLoadingState(true)
                    }
                })
                .doFinally {
                    updateLoadingState(false)
                }
                .subscribe(subscriber)

    }

    /**
     * Does not reset the page or show a loading state; a failure only clears the load-more state.
     */
    fun getProductMoreList(orderNumber: String) {
        val subscriber = object : MySubscriber<List<ReturnProductInfo>>() {
            override fun _onError(responseThrowable: ResponseThrowable) {
                updateListMoreLoadingState(false)
            }

            override fun _onNext(tObjet: List<ReturnProductInfo>) {
                updateMoreListData(tObjet)
                LogUtils.d(tObjet)
            }
        }
        mApi.getReturnProductList(orderNumber, getIndex())
                .doOnSubscribe({
                    addDisposable(it)
                })
                .subscribe(subscriber)

    }

    fun getReturnProductDetail(orderNumber: String, itemnumber: String) {
        val subscriber = object : MySubscriber<ReturnProductBean>() {
            override fun _onError(responseThrowable: ResponseThrowable) {
                updateToastMessage(responseThrowable.responseMessage)
            }

            override fun _onNext(tObjet: ReturnProductBean) {
                LogUtils.d(tObjet)
                returnProductLiveData.postValue(tObjet)
            }
        }
        // flatMap chooses the source: the saved pick if one exists for this item number, otherwise
        // a server request.
        Observable.just(itemnumber)
                .flatMap { number: String ->
                    if (mReturnProductMap.containsKey(number)) {
                        // hand out a copy of the saved product
                        val convertReturnProduct = GsonUtil
                                .getInstance()
                                .toJson(mReturnProductList[mReturnProductMap[number]!!])

                        // The JSON round trip builds a new object, so edits the screen makes do
                        // not change the saved entry until the bean is passed back to
                        // saveReturnProduct.
                        val returnProductBean = GsonUtil
                                .getInstance()
                                .fromJson(convertReturnProduct, ReturnProductBean::class.java)

                        Observable.just(returnProductBean)
                    } else {
                        // Products not yet picked are loaded from the server for this order.
                        mApi.getReturnProductDetail(orderNumber, number)
                    }

                }
                .doOnSubscribe({
                    addDisposable(it)
                    updateLoadingState(true)
                })
                .doFinally {
                    updateLoadingState(false)
                }
                .subscribe(subscriber)

    }
}
