/*
 * Loads a paged list of VideoBean items for one category and keyword, and passes the results to
 * the view through three LiveData streams. getData restarts at page 1 and publishes to the refresh
 * list. getMoreData requests the page held in index and publishes to the more list. Both advance
 * index only when a page arrives. Failures are reported through loadStateLiveData: a failed
 * refresh posts true and a failed load-more posts false.
 */
package com.vallevel.platform.module.main.video.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.Content
import com.vallevel.platform.bean.main.video.VideoBean
import com.vallevel.platform.module.main.video.HomeVideoListContract
import com.vallevel.platform.module.main.video.model.HomeVideoListModelImpl
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.ui.BaseViewModel

class VideoListViewModel : BaseViewModel() {
    private var model: HomeVideoListContract.Model = HomeVideoListModelImpl()
    /**
     * Next page to request. A refresh resets it to 1, so a successful refresh leaves 2 for the
     * first load-more, and that load-more leaves 3.
     */
    private var index: Int = 1

    private val resultListLiveData = MutableLiveData<List<VideoBean>>()
    private val resultMoreListLiveData = MutableLiveData<List<VideoBean>>()
    private val loadStateLiveData = MutableLiveData<Boolean>()

    fun getDataLiveData(): LiveData<List<VideoBean>> = resultListLiveData
    fun getMoreDataLiveData(): LiveData<List<VideoBean>> = resultMoreListLiveData
    fun getRefreshLiveData(): LiveData<Boolean> = loadStateLiveData

    /**
     * Public and mutable, and passed unchanged with every page request, so whatever a caller puts
     * in it before a call goes into that request.
     */
    var jsonMap: MutableMap<String, Any> = HashMap()

    fun getData(category_id: String, keyword: String) {
        index = 1
        model.getProductVideo(index, category_id, keyword, jsonMap).doOnSubscribe { addDisposable(it); updateLoadingState(
            true
        ) }.subscribe(object : MySubscriber<List<VideoBean>>() {
            override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                updateLoadingState(false)
                loadStateLiveData.postValue(true)
                // Only code 1003 switches the status view to STATUS_NO_NETWORK; any other error
                // leaves the status as it was.
                if (responseThrowable.code == 1003) {
                    updateMultipleStatus(Content.MultipleStatus.STATUS_NO_NETWORK)
                }
            }

            override fun _onNext(tObjet: List<VideoBean>) {
                updateLoadingState(false)
                index++
                resultListLiveData.postValue(tObjet)
                updateMultipleStatus(Content.MultipleStatus.STATUS_CONTENT)
            }
        })
    }

    fun getMoreData(category_id: String, keyword: String) {
        // Load-more sends the same jsonMap as a refresh and does not touch the loading
        // indicator.
        model.getProductVideo(index, category_id, keyword, jsonMap).doOnSubscribe { addDisposable(it) }
            .subscribe(object : MySubscriber<List<VideoBean>>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    loadStateLiveData.postValue(false)
                }

                override fun _onNext(tObjet: List<VideoBean>) {
                    index++
                    resultMoreListLiveData.postValue(tObjet)
                }
            })
    }
}
