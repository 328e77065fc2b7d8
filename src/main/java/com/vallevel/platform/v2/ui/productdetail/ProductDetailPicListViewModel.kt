/*
 * Loads a product's detail image URLs and saves chosen images to local storage, reporting state
 * through LiveData. Fetch and download results are posted from the Rx callbacks, and the fragment
 * observes them to update the list, a progress dialog and a toast. Each subscription is passed to
 * addDisposable, and the latest download subscription is also kept so cancelDownload can stop it.
 * Saved file paths gather in urlFileMap until a download completes.
 */
package com.vallevel.platform.v2.ui.productdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.bean.DownloadInfo
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.download.DownloadManager
import com.vallevel.platform.v2.api.GoodsApi
import com.vallevel.platform.v2.ui.BaseViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class ProductDetailPicListViewModel : BaseViewModel() {
    private val mApi = GoodsApi()
    private val productDetailPicList = MutableLiveData<List<String>>()
    private val mDownloadProgress = MutableLiveData<Int>()
    private val mShowDownloadProgress: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()
    private var mDownloadDisposable: Disposable? = null
    /**
     * Maps each downloaded URL to its local file path; the entries are pushed to local images once
     * a download completes.
     */
    private val urlFileMap: MutableMap<String, String> = mutableMapOf()

    val detailPicListLiveData: LiveData<List<String>>
        get() = productDetailPicList

    fun getProductDetailPicList(goodsNum: String) {
        // The doFinally below clears the loading flag after success, error or disposal alike.
        updateLoadingState(true)

        mApi.getProductDetailDescribe(goodsNum)
            .doFinally { updateLoadingState(false) }
            .subscribe(object : MySubscriber<List<String>>() {
                override fun _onNext(tObjet: List<String>) {
                    productDetailPicList.postValue(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    // Posts null rather than an empty list, so observers must handle a null list.
                    productDetailPicList.postValue(null)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    val showProgressLiveData: LiveData<Boolean> get() = mShowDownloadProgress

    val progressLiveData: LiveData<Int> get() = mDownloadProgress

    private fun showProgress() {
        mShowDownloadProgress.postValue(true)
    }

    private fun hideProgress() {
        mShowDownloadProgress.postValue(false)
    }

    private fun updateDownloadProgress(newProgress: Int) {
        mDownloadProgress.postValue(newProgress)
    }

    /**
     * 下载图片
     */
    fun downloadImages(urlList: List<String>) {
        // Each URL becomes its own download stream, and flatMap merges them, so progress events
        // from different files can interleave.
        Observable.fromIterable(urlList)
            .flatMap {
                var url = it
                if (url.contains("?")) {
                    url = url.split("?").dropLastWhile { text -> text.isEmpty() }
                        .toTypedArray()[0]
                }
                DownloadManager.getInstance().download(url)
            }
            .doOnSubscribe {
                addDisposable(it)
                // Only the latest download call is kept here, so cancelDownload stops only that
                // one.
                mDownloadDisposable = it
                showProgress()
            }
            .doFinally { hideProgress() }
            .subscribe(object : MySubscriber<DownloadInfo>() {
                override fun _onNext(tObjet: DownloadInfo) {
                    val progress =
                        tObjet.progress.toFloat() / tObjet.total
                    val url = tObjet.url
                    // The file path is the download directory joined with the file name reported
                    // by each progress event.
                    urlFileMap[url] = DownloadManager.filePath + tObjet.fileName

                    updateDownloadProgress(progress.toInt())
                }

                override fun onComplete() {
                    super.onComplete()
                    // Walks every entry the map holds when the stream completes and passes each
                    // path to updateImageLocal.
                    for ((_, value) in urlFileMap) {
                        DownloadManager.getInstance().updateImageLocal(value)
                    }
                    LogUtils.e(urlFileMap)

                    // Shown only when every download completes; errors are only logged and produce
                    // no toast.
                    updateToastMessage("已保存至相册")
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    LogUtils.e(responseThrowable)
                }
            })
    }

    fun cancelDownload() {
        // Does nothing if no download was ever started.
        if (mDownloadDisposable != null) {
            mDownloadDisposable!!.dispose()
        }
    }
}
