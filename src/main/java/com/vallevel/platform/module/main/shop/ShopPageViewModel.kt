/*
 * Loads a shop's product list page by page, plus its header info, and publishes the results
 * through LiveData for the screen to observe. getProductData starts again at page 1 behind a
 * skeleton placeholder, and getProductMoreData fetches the next page. Both share the index
 * counter, which advances only on a successful response. A failed first page is reported through
 * the multiple-status error, a failed later page through dataErrorLiveData, and a failed shop info
 * request through a toast.
 */
package com.vallevel.platform.module.main.shop

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.Content
import com.vallevel.platform.bean.main.shop.ShopBaseInfo
import com.vallevel.platform.home.data.bean.HomeProductInfo
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.ui.BaseViewModel

class ShopPageViewModel: BaseViewModel() {
    private val _skeletonLiveData = MutableLiveData<Boolean>()
    /**
     * Each private mutable and public LiveData pair lets only this class post values, while
     * observers get a read-only view.
     */
    val skeletonLiveData = _skeletonLiveData as LiveData<Boolean>

    private val _listLiveData = MutableLiveData<List<HomeProductInfo>>()
    val listLiveData = _listLiveData as LiveData<List<HomeProductInfo>>

    private val _listMoreLiveData = MutableLiveData<List<HomeProductInfo>>()
    val listMoreLiveData = _listMoreLiveData as LiveData<List<HomeProductInfo>>

    private val _dataErrorLiveData = MutableLiveData<Boolean>()
    val dataErrorLiveData = _dataErrorLiveData as LiveData<Boolean>

    var sortType = 1
    var mallId = -1L//店铺ID

    /**
     * Next page to request. getProductData resets it to 1 and each successful page raises it by
     * one, so after the first load it is 2 and the next getProductMoreData asks for page 2.
     */
    private var index = 1//页数


    private val response by lazy { ShopPageResponse() }

    private fun updateSkeleton(isShow:Boolean){
        _skeletonLiveData.postValue(isShow)
    }

    fun getProductData(){
        // Starting again at page 1 means a refresh drops the paging position left by earlier
        // more-loads.
        index = 1
         response.getProductData(mallId,index,sortType)
             .doOnSubscribe { addDisposable(it);updateSkeleton(true) }
             .subscribe(object : MySubscriber<List<HomeProductInfo>>() {
                 override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                     updateSkeleton(false)
                     updateMultipleError(responseThrowable.responseMessage)
                 }
                 override fun _onNext(tObjet:  List<HomeProductInfo>) {
                     updateSkeleton(false)
                     index++
                     _listLiveData.postValue(tObjet)
                     updateMultipleStatus(Content.MultipleStatus.STATUS_CONTENT)
                 }
             })
    }

    fun getProductMoreData(){
        // Uses the current index without resetting it; a failed call leaves index unchanged, so a
        // retry asks for the same page again.
        response.getProductData(mallId, index, sortType)
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : MySubscriber<List<HomeProductInfo>>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    _dataErrorLiveData.postValue(false)
                }

                override fun _onNext(tObjet: List<HomeProductInfo>) {
                    index++
                    _listMoreLiveData.postValue(tObjet)
                }
            })
    }


    fun getMallInfo(){
        response.getMallInfo(mallId).doOnSubscribe {
            addDisposable(it) }.subscribe(object : MySubscriber<ShopBaseInfo>(){
                override fun _onNext(tObjet: ShopBaseInfo) {
                    _shopInfoLiveData.postValue(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    updateToastMessage(responseThrowable.message)
        
                }
                })
    }


    private val _shopInfoLiveData = MutableLiveData<ShopBaseInfo>()
    val shopInfoLiveData = _shopInfoLiveData as LiveData<ShopBaseInfo>
}
