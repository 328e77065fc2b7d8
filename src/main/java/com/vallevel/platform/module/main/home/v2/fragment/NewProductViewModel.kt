/*
 * Holds the state for a product screen and runs two RxJava flows: saving a list of image URLs to
 * local files, and loading the top product data followed by the product menu. Results go out
 * through LiveData fields. Loading, status, toast and error updates go through the BaseViewModel
 * helpers. Each subscription is registered with addDisposable as it starts. jsonMap is the request
 * content for the top-product call, so it has to be filled before getSocialTopProduct runs.
 */
package com.vallevel.platform.module.main.home.v2.fragment

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.Content
import com.vallevel.platform.bean.main.home.social.SocialProduceMenu
import com.vallevel.platform.bean.main.home.social.TopDataBean
import com.vallevel.platform.module.main.home.v2.view.NewActivityContract
import com.vallevel.platform.module.main.home.v2.view.NewActivityFragmentModelImpl
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.download.DownloadManager
import com.vallevel.platform.v2.ui.BaseViewModel

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

class NewProductViewModel : BaseViewModel() {

    /**
     * Duplicate guard for downloadImg: it records each file path already seen, so a path enters
     * the result list only once, and it is cleared at every new subscription.
     */
    private val map = HashMap<String, String>()
    private val _topProductLiveData = MutableLiveData<TopDataBean>()
    val topProductLiveData: LiveData<TopDataBean> = _topProductLiveData
    val socialProduceMenu = MutableLiveData<List<SocialProduceMenu>>()
    var jsonMap: MutableMap<String, Any> = HashMap<String, Any>()
    val model: NewActivityContract.Model = NewActivityFragmentModelImpl()

    fun downloadImg(imageBeanList: List<String>) {
        // fromArray wraps the whole list as a single item, so this flatMap runs once and fans out
        // to one emission per URL; e.g. [a, b, a] starts three downloads, and any repeated
        // resulting path is then dropped by collect.
        Observable.fromArray(imageBeanList).flatMap { listObservableSource ->
            Observable.fromIterable(imageBeanList)
        }.flatMap { stringObservableSource ->
            DownloadManager.getInstance().download(stringObservableSource)
        }.map({ t ->
            "${DownloadManager.filePath}${t.fileName}"
        })
                //拼接 List<String> 根据 item 能否存在于List<Sring>
                .collect({ ArrayList<String>() }) { t1, t2 ->
                    if (!map.containsKey(t2)) {
                        map[t2] = t2
                        t1.add(t2)
                    }

                }
                .doOnSubscribe {
                    // Clearing here, before collect sees any item, stops paths from an earlier
                    // call from being treated as duplicates.
                    map.clear()
                    addDisposable(it)
                    updateLoadingState(true)
                }
                .toObservable().subscribe(object : MySubscriber<List<String>>() {
                    override fun _onNext(tObjet: List<String>) {
                        // Reached once, after every download has finished, because collect emits
                        // only on completion; a failure in any single download skips this and
                        // lands in _onError instead.
                        for (s in tObjet) {
                            DownloadManager.getInstance().updateImageLocal(s)
                        }
                        updateLoadingState(false)
                        updateToastMessage("图片已成功保存至相册")
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        updateLoadingState(false)
                        updateToastMessage(responseThrowable.responseMessage)
                    }
                })
    }

    fun getSocialTopProduct( isRefresh: Boolean) {
        model.getSocialTopProduct(jsonMap).flatMap {
            // The top data is posted before the menu request starts, so a later menu failure still
            // leaves topProductLiveData updated.
            _topProductLiveData.postValue(it)
            Log.d("RxThreadFragment", "flatMap loadTopProductData " + Thread.currentThread().name)
            model.getSocialProductMenu()
        }
                .doOnSubscribe {
                    addDisposable(it)
                    // A refresh keeps the current content on screen instead of switching to the
                    // loading status.
                    if (!isRefresh) {
                        updateMultipleStatus(Content.MultipleStatus.STATUS_LOADING)
                    }
                    Log.d("RxThreadFragment", "doOnSubscribe " + Thread.currentThread().name)
                }.subscribe(object : MySubscriber<List<SocialProduceMenu>>() {

                    override fun _onNext(tObjet: List<SocialProduceMenu>) {
                        socialProduceMenu.postValue(tObjet)
                        updateMultipleStatus(Content.MultipleStatus.STATUS_CONTENT)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        updateToastMessage(responseThrowable.responseMessage)
                        // Code 1003 shows the no-network status and every other error goes to the
                        // general error state; the toast is shown in both cases.
                        if (responseThrowable.code == 1003) {
                            updateMultipleStatus(Content.MultipleStatus.STATUS_NO_NETWORK)
                        } else {
                            updateMultipleError(responseThrowable.responseMessage)
                        }
                    }

                })
    }


}
