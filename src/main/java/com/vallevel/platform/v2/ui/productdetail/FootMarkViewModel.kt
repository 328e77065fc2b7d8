/*
 * Loads the current user's foot-mark product list through GoodsApi and publishes it in one
 * LiveData stream. A successful response posts the list as it arrives. An error posts an empty
 * list, so observers still receive a value. The subscription is registered with the base view
 * model for disposal.
 */
package com.vallevel.platform.v2.ui.productdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.bean.footmark.ProductListBean
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.api.GoodsApi
import com.vallevel.platform.v2.ui.BaseViewModel

import io.reactivex.disposables.Disposable

class FootMarkViewModel : BaseViewModel() {
    private val mApi = GoodsApi()
    /**
     * The element and list types are both nullable, which matches what the observing fragment
     * filters out.
     */
    private val mDataList = MutableLiveData<List<ProductListBean?>?>()

    fun getFootMarkDataListLiveData(): LiveData<List<ProductListBean?>?> {
        return mDataList
    }

    fun getUserFootMarkList() {
        val subscriber = object : MySubscriber<List<ProductListBean>>() {
            override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                // Posting an empty list on error lets the fragment show a zero count and hide its
                // loading view instead of waiting.
                mDataList.postValue(emptyList())
            }

            override fun _onNext(tObjet: List<ProductListBean>) {
                mDataList.postValue(tObjet)
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        }
        // The user ID is read at call time, so each load uses whichever user is current then.
        val user_id = CommonUtil.getInstance().userID
        mApi.getFootMark(user_id).subscribe(subscriber)
    }
}
