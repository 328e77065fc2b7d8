/*
 * Loads paged lists of social products for one menu_time through the model and publishes them to
 * LiveData, and saves a set of images to local storage. The first load drives multipleLoadState
 * through loading, error, empty or content and fills loadDataLiveData. Load-more uses the shared
 * index, fills loadMoreDataLiveData and reports failure only through loadDataState. downloadImg
 * downloads every URL, builds a list of distinct local paths, then hands each path to
 * updateImageLocal, with loading and toast updates going through the base class. Every
 * subscription is registered through addDisposable.
 */
package com.vallevel.platform.module.main.home.v2.fragment

import androidx.lifecycle.MutableLiveData

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.bean.main.home.social.SocialProductBean
import com.vallevel.platform.module.base.MultipleLoadState
import com.vallevel.platform.module.main.home.v2.view.NewAcitivityPagerContract
import com.vallevel.platform.module.main.home.v2.view.NewActivityPagerModelImpl
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.download.DownloadManager
import com.vallevel.platform.v2.ui.BaseViewModel

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import java.util.ArrayList
import java.util.HashMap

/**
 * The first load always asks for page 1 and sets the page counter to 2; load-more advances it only
 * when a page arrives. A failed load-more therefore asks for the same page again on the next call.
 */
class NewActivityPagerViewModel : BaseViewModel() {

    val model: NewAcitivityPagerContract.Model = NewActivityPagerModelImpl()
    val loadDataLiveData = MutableLiveData<List<SocialProductBean>>()
    val loadMoreDataLiveData = MutableLiveData<List<SocialProductBean>>()
    /**
     * Only ever set to false in this class, on a failed load-more.
     */
    val loadDataState = MutableLiveData<Boolean>()
    /**
     * Driven only by the first-page load; load-more leaves it unchanged.
     */
    val multipleLoadState = MutableLiveData<MultipleLoadState>()

    private var index = 1

    fun getSocialProductData(menu_time: String) {
        model.getSocialProducatData(menu_time, 1)
            .doOnSubscribe {
                addDisposable(it)
                // Set as the request subscribes, so the view shows loading before any result or
                // error.
                multipleLoadState.value = MultipleLoadState.STATUS_LOADING
            }
            .subscribe(object : MySubscriber<List<SocialProductBean>>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    multipleLoadState.value = MultipleLoadState.STATUS_ERROR
                }

                override fun _onNext(tObjet: List<SocialProductBean>) {
                    // Reset on every successful first load: a refresh after three load-mores
                    // (index 5) puts the next load-more back on page 2.
                    index = 2
                    loadDataLiveData.value = tObjet
                    // An empty list is still published, so the view can clear old items before it
                    // shows the empty state.
                    if (tObjet.isEmpty()) {
                        multipleLoadState.value = MultipleLoadState.STATUS_EMPTY
                    } else {
                        multipleLoadState.value = MultipleLoadState.STATUS_CONTENT
                    }
                }

            })

    }

    fun getSocialProductMoreData(menu_time: String) {
        model.getSocialProducatData(menu_time, index)
            .doOnSubscribe {
                addDisposable(it)
            }
            .subscribe(object : MySubscriber<List<SocialProductBean>>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    loadDataState.value = false
                }

                override fun _onNext(tObjet: List<SocialProductBean>) {
                    index++
                    loadMoreDataLiveData.value = tObjet
                }

            })
    }

    /**
     * Keyed and valued by the same path; only the key set is used.
     */
    private val map: HashMap<String, String> by lazy { HashMap<String, String>() }

    fun downloadImg(imageBeanList: List<String>) {
        // arrayOf wraps the list as one element, so exactly one item flows in and the next flatMap
        // expands the whole list once.
        Observable
            .fromArray(arrayOf(imageBeanList))
            .flatMap { Observable.fromIterable(imageBeanList) }
            .flatMap { DownloadManager.getInstance().download(it) }
            .map { DownloadManager.filePath + it.fileName }
            .collect({ ArrayList<String>() }, BiConsumer<ArrayList<String>, String> { t, u ->
                if (!map.containsKey(u)) {
                    // Two URLs that resolve to the same file path are saved once, so paths a, b, a
                    // collect to [a, b]. flatMap does not keep input order, so the list follows
                    // the order in which downloads finish.
                    map[u] = u
                    t.add(u)
                }
            })
            .doOnSubscribe {
                addDisposable(it)
                updateLoadingState(true)
                // Clearing as the chain subscribes limits the duplicate check to this call's
                // paths.
                map.clear()
                LogUtils.d(imageBeanList.size)
            }
            .toObservable()
            .flatMap { Observable.fromIterable(it) }
            .flatMap<Any> {
                // Runs once per distinct path. A failed download errors the whole chain before
                // collect emits, so no image is stored and _onError shows the message.
                DownloadManager.getInstance().updateImageLocal(it)
                Observable.just(Unit)
            }
            .subscribe(object : MySubscriber<Any>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    updateToastMessage(responseThrowable.responseMessage)
                    updateLoadingState(false)
                }

                override fun _onNext(tObjet: Any) {
                    LogUtils.d(tObjet)
                }

                override fun onComplete() {
                    super.onComplete()
                    // Hides loading and shows the success toast only after every path has been
                    // passed to updateImageLocal.
                    updateLoadingState(false)
                    updateToastMessage("图片已成功保存至相册")
                }
            })
    }
}
