/*
 * Drives the video detail screen by subscribing to HomeVideoDetailModelImpl's requests and passing
 * the results to the view. Collect and uncollect show the server's message, and the video-count
 * call only logs. The two related-video calls share one page counter: getData restarts it at 1,
 * and getMoreData continues from it. Because each successful page moves the counter forward,
 * getMoreData should follow a getData for the same item and category. Downloads bypass the model
 * and go to DownloadManager, which reports percentage progress and the saved path back to the
 * view.
 */
package com.vallevel.platform.module.main.video.presenter

import com.apkfuns.logutils.LogUtils
import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.DownloadInfo
import com.vallevel.platform.bean.main.video.VideoBean
import com.vallevel.platform.module.main.video.HomeVideoDetailContract
import com.vallevel.platform.module.main.video.model.HomeVideoDetailModelImpl
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.HttpResult
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.download.DownLoadObserver
import com.vallevel.platform.utils.http.download.DownloadManager

class HomeVideoDetailPresenterImpl(mView: HomeVideoDetailContract.View)
    : BasePresenter<HomeVideoDetailContract.View>(mView), HomeVideoDetailContract.Presenter {

    private val model: HomeVideoDetailContract.Model = HomeVideoDetailModelImpl()

    /**
     * Holds the next page to request. It only advances in _onNext, so a failed load leaves it
     * unchanged and a retry asks for the same page.
     */
    private var index = 1     //当前页

    override fun collectionProduct(itemnumber: String) {
        model.collectionProduct(itemnumber)
                .compose(view.bindToLife())
                .subscribe(object : MySubscriber<HttpResult<String>>() {
                    override fun _onNext(tObjet: HttpResult<String>) {
                        view.showMessage(tObjet.message)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    }
                })
    }

    override fun unCollectionProduct(itemnumber: String) {
        model.unCollectionProduct(itemnumber)
                .compose(view.bindToLife())
                .subscribe(object : MySubscriber<HttpResult<String>>() {
                    override fun _onNext(tObjet: HttpResult<String>) {
                        view.showMessage(tObjet.message)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    }
                })
    }

    override fun getData(item_number: String, category_id: String) {
        // Reset before the request so a refresh always starts from the first page, even after
        // several load-more calls.
        index = 1
        model.getProductVideo(index, item_number, category_id)
                .compose(view.bindToLife())
                .subscribe(object : MySubscriber<List<VideoBean>>() {
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view.loadListDataError()
                    }

                    override fun _onNext(tObjet: List<VideoBean>) {
                        view.loadDataList(tObjet)
                        // After the first page succeeds, index becomes 2, so the next getMoreData
                        // asks for page 2 with the model's page size of 10.
                        index++
                    }
                })
    }

    override fun getMoreData(item_number: String, category_id: String) {
        // There is no reset here: the request uses whatever page the last success left in index,
        // for example 3 after a refresh and one load-more.
        model.getProductVideo(index, item_number, category_id)
                .compose(view.bindToLife())
                .subscribe(object : MySubscriber<List<VideoBean>>() {
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view.loadMoreDataError()
                    }

                    override fun _onNext(tObjet: List<VideoBean>) {
                        view.loadMoreDataList(tObjet)
                        index++
                    }
                })
    }

    override fun downloadFile(fileUrl: String) {
        DownloadManager.getInstance().download(fileUrl, object : DownLoadObserver() {
            override fun onNext(downloadInfo: DownloadInfo) {
                super.onNext(downloadInfo)
                // percentage of the file transferred so far
                val progress = (downloadInfo.progress * 100).toDouble() / downloadInfo.total.toDouble()
                // Example: progress 512 of total 2048 gives 51200 / 2048 = 25.0, reported as 25.
                // If total is 0, the division yields NaN or Infinity, which toInt turns into 0 or
                // Int.MAX_VALUE.
                view?.loadDownloadProgress(progress.toInt())
                LogUtils.d(Thread.currentThread().name + " onNext: " + progress.toInt() + " ")
            }

            override fun _onComplete(downloadInfo: DownloadInfo?) {
                view?.downloadSuccess()
                downloadInfo?.run {
                    // The path is DownloadManager.filePath followed directly by the file name,
                    // with no separator added here. The same string is shown to the user and
                    // passed to updateImageLocal.
                    val path = DownloadManager.filePath + downloadInfo.fileName
                    view?.showMessage("视频下载成功：$path")
                    DownloadManager.getInstance().updateImageLocal(path)
                    LogUtils.d(Thread.currentThread().name + "  _onComplete: " + downloadInfo.progress.toDouble() / downloadInfo.total.toDouble() + " ")
                }
            }

        })
    }

    override fun addUpdateVideoCount(itemnumber: String) {
        model.addUpdateVideoCount(itemnumber)
                .compose(view.bindToLife())
                .subscribe(object : MySubscriber<HttpResult<String>>() {
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        // Both outcomes of the count update are only logged, and the view is never
                        // told.
                        LogUtils.d(responseThrowable)
                    }

                    override fun _onNext(tObjet: HttpResult<String>) {
                        LogUtils.d(tObjet)
                    }
                })
    }
}
