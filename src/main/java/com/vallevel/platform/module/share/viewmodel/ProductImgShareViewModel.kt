/*
 * Saves a composed share image and downloads product images to local files, then reports the
 * resulting file list for sharing. downloadImages first writes the given bitmap as a JPEG unless
 * the share is a video, then streams each downloaded file from the model and collects every
 * distinct absolute path into imageMap and fileList. Both collections are reset at the start of
 * every download run, and only a run that completes posts ShareSuccessInfo. addShareDetail is a
 * separate request whose result is ignored.
 */
package com.vallevel.platform.module.share.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.TimeUtils
import com.lzy.okgo.model.Response
import com.vallevel.platform.bean.share.ShareSuccessInfo
import com.vallevel.platform.module.share.contract.ProductImageContract
import com.vallevel.platform.module.share.model.ProductImageModelImpl
import com.vallevel.platform.utils.http.ExceptionHandle.ResponseThrowable
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.download.DownloadManager
import com.vallevel.platform.v2.ui.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * @desc 主图分享ViewModel
 */
class ProductImgShareViewModel : BaseViewModel() {

    /**
     * imageMap serves only as a set of absolute paths that are already collected, while fileList
     * keeps the order in which they arrived, so the merged image, when present, comes first.
     */
    private var model: ProductImageContract.Model = ProductImageModelImpl()
    private var imageMap = mutableMapOf<String, String>() //保存的分享文件
    private var fileList = mutableListOf<String?>()


    /**
     * Sends a share record through the model; success and error callbacks do nothing, and the
     * subscription is kept only so the base class can dispose of it.
     */
    fun addShareDetail(product_share_id: String?, share_way: Int) {
        model.addShareDetail(product_share_id, share_way).doOnSubscribe { disposable: Disposable ->
            addDisposable(disposable)

        }.subscribe(object : MySubscriber<Any>(){
            override fun _onError(responseThrowable: ResponseThrowable) {}

            override fun _onNext(t: Any) {}

        })
    }

    private val _shareSuccessInfo = MutableLiveData<ShareSuccessInfo>()
    val shareSuccessInfo: LiveData<ShareSuccessInfo> = _shareSuccessInfo

    /**
     * @desc 下载图片
     */
    fun downloadImages(
        imagePaths: List<String>?,
        bitmap: Bitmap,
        isShare: Boolean,
        isVideo: Boolean
    ) {
        // For a non-video share the bitmap is saved first; if the save fails, an error replaces
        // the downloads, so no image is fetched and onError shows the message.
        Observable.just(bitmap).flatMap {
            if (!isVideo) {
                val mergeImagePath = DownloadManager.filePath + "tk_6_" + TimeUtils.getNowMills() + "_6_tk_merge.jpg"
                if (!ImageUtils.save(
                        it, mergeImagePath, Bitmap.CompressFormat.JPEG, true
                    )
                ) {
                    return@flatMap Observable.error<Response<File>>(Throwable("图片保存失败,请重新尝试"))
                }
                // Registering the merged path here lets onNext skip it if the same absolute path
                // comes back from the download stream.
                imageMap[mergeImagePath] = mergeImagePath
                fileList.add(mergeImagePath)
                DownloadManager.getInstance().updateImageLocal(mergeImagePath)
            }
            return@flatMap model.downloadImages(imagePaths)

        }.doOnSubscribe { disposable ->
            addDisposable(disposable)
            updateLoadingState(true)
            // doOnSubscribe runs before just emits the bitmap, so the lists are emptied before the
            // merged image is added and a repeated call never mixes in files from an earlier run.
            imageMap.clear()
            fileList.clear()
        }.subscribe(object : Observer<Response<File>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(fileResponse: Response<File>) {
                val absolutePath = fileResponse.body()!!.absolutePath
                // A path that is already recorded is skipped, so it is not listed or passed to
                // updateImageLocal a second time.
                if (!imageMap.containsKey(absolutePath)) {
                    imageMap[absolutePath] = absolutePath
                    fileList.add(absolutePath)
                    DownloadManager.getInstance().updateImageLocal(absolutePath)
                }
            }

            // On failure no ShareSuccessInfo is posted; any files collected so far stay in the
            // lists until the next call clears them.
            override fun onError(e: Throwable) {
                updateToastMessage(e.message)
                updateLoadingState(false)
            }

            override fun onComplete() {
                updateLoadingState(false)
                // toMutableList hands observers a copy, so clearing fileList on the next run does
                // not change a list that was already posted.
                val shareSuccessInfo = ShareSuccessInfo(isShare, isVideo, fileList.toMutableList())
                _shareSuccessInfo.postValue(shareSuccessInfo)
            }

        })
    }

}
