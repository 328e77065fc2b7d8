/*
 * Fetches the video category list, turns an empty result into an error, and puts an extra first
 * entry with id "0" ahead of the fetched entries before publishing to videoTabLiveData. The
 * multiple-status view moves to loading on subscribe, then to content or error.
 */
package com.vallevel.platform.module.main.video.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.Content
import com.vallevel.platform.bean.main.video.VideoPageItemBean
import com.vallevel.platform.module.main.video.VideoPageContract
import com.vallevel.platform.module.main.video.model.VideoPageModelImpl
import com.vallevel.platform.utils.http.BaseException
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.ui.BaseViewModel

import io.reactivex.Observable

class VideoViewModel : BaseViewModel() {
    private val videoPageModel: VideoPageContract.VideoPageModel = VideoPageModelImpl()
    private val _videoTab = MutableLiveData<List<VideoPageItemBean>>()
    val videoTabLiveData: LiveData<List<VideoPageItemBean>> = _videoTab

    fun getVideoTabData() {
        videoPageModel.getData()
            .flatMap { list ->
                if (list.isNotEmpty()) {
                    Observable.just(list)
                } else {
                    Observable.error(BaseException("未查询到视频列表数据"))
                }
            }.map {
                // Adds to the emitted list in place, so [A, B] becomes ["0"/全部, A, B].
                it.add(0, VideoPageItemBean("0", "全部"))
                it
            }
            .doOnSubscribe { addDisposable(it);updateMultipleStatus(Content.MultipleStatus.STATUS_LOADING) }
            .subscribe(object : MySubscriber<List<VideoPageItemBean>>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    updateMultipleStatus(Content.MultipleStatus.STATUS_ERROR)
                }

                override fun _onNext(tObjet: List<VideoPageItemBean>) {
                    updateMultipleStatus(Content.MultipleStatus.STATUS_CONTENT)
                    // setValue, unlike the postValue used elsewhere, must be called on the main
                    // thread.
                    _videoTab.value = tObjet
                }
            })
    }
}
