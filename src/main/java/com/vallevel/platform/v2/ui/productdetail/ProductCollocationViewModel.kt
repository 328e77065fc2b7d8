/*
 * Holds the request parameters that the fragment sets and fetches the collocation list through the
 * repository, publishing successful results to listLiveData. A null result or a failure leaves the
 * previous list in place, and onMoreSuccess is ignored.
 */
package com.vallevel.platform.v2.ui.productdetail

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.api.ResultMoreCallBack
import com.vallevel.platform.v2.repository.ProductCollocationRepository
import com.vallevel.platform.v2.ui.BaseViewModel

class ProductCollocationViewModel : BaseViewModel() {

    val listLiveData = MutableLiveData<List<MultiItemEntity>>()
    var itemNumber: String = ""
    /**
     * Stays -1 until the fragment copies an id from its arguments.
     */
    var collocationId:Long = -1
    private val collocationRepository = ProductCollocationRepository()
    fun localLoadingState(isLoading: Boolean) {
        updateLoadingState(isLoading)
    }

    fun getCollocationPurchaseList() {
        collocationRepository.getCollocationPurchase(
            itemNumber,collocationId,
            this,
            object : ResultMoreCallBack<List<MultiItemEntity>> {
                override fun onSuccess(it: List<MultiItemEntity>?) {
                    it?.run {listLiveData.value = it }
                }
                override fun onFailure(isRefresh: Boolean, msg: String) {}
                override fun onMoreSuccess(it: List<MultiItemEntity>?) {}
            }
        )
    }
}
