/*
 * Downloads a file through the shared DownloadManager. When the download completes, it tells the
 * view the saved path and passes that path to updateImageLocal.
 */
package com.vallevel.platform.module.main.video.presenter

import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.DownloadInfo
import com.vallevel.platform.module.main.video.VideoSingleContract
import com.vallevel.platform.utils.http.download.DownLoadObserver
import com.vallevel.platform.utils.http.download.DownloadManager

class VideoSinglePresenterImpl(mView: VideoSingleContract.View)
    : BasePresenter<VideoSingleContract.View>(mView), VideoSingleContract.Presenter {

    /** Saves the video to the gallery folder and tells the user where it went. */
    override fun dowanloadFile(url: String) {
        DownloadManager.getInstance().download(url, object : DownLoadObserver() {
            override fun _onComplete(downloadInfo: DownloadInfo?) {
                // A null download info ends with no message. The path is DownloadManager.filePath
                // followed directly by the file name, so filePath must end with a separator.
                downloadInfo?.run {
                    val path = DownloadManager.filePath + fileName
                    // view can be null by the time the download completes. The message is then
                    // skipped, while updateImageLocal still runs.
                    view?.showMessage("视频下载成功：$path")
                    DownloadManager.getInstance().updateImageLocal(path)
                }
            }
        })
    }
}
