package com.vallevel.platform.utils.http.download

import com.vallevel.platform.bean.DownloadInfo
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Follows one download: onNext gets the progress; _onComplete the last state once it is done. */
abstract class DownLoadObserver : Observer<DownloadInfo> {
    private var downloadInfo: DownloadInfo? = null

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(downloadInfo: DownloadInfo) {
        this.downloadInfo = downloadInfo
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
        _onComplete(downloadInfo)
    }

    abstract fun _onComplete(downloadInfo: DownloadInfo?)
}
