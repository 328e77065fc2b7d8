/*
 * Implements the image share model on BaseModel's paramsMap and on DownloadManager. The share
 * record is a posted request whose result is unwrapped and delivered on the main thread, while
 * downloads are chained one per URL.
 */
package com.vallevel.platform.module.share.model

import com.lzy.okgo.model.Response
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.share.contract.ProductImageContract
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import com.vallevel.platform.utils.http.download.DownloadManager
import io.reactivex.Observable
import java.io.File

class ProductImageModelImpl : BaseModel(), ProductImageContract.Model {

    /**
     * share_way 1 微信好友 / 2 朋友圈
     */
    override fun addShareDetail(product_share_id: String?, share_way: Int): Observable<Any> {
        // paramsMap is kept between calls, so keys from an earlier request are cleared first; a
        // null share id is sent as empty.
        paramsMap.clear()
        paramsMap["product_share_id"] = product_share_id ?: ""
        paramsMap["share_way"] = share_way
        return RetrofitUtil.getDefault().addShareDetail(getParams(paramsMap))
            .compose(RxResultCompat.handleResult<Any>())
            .compose(RxSchedulerHepler.io_main())
    }

    /**
     * Downloads the images one after another into DownloadManager's folder; each finished file is
     * emitted once.
     */
    override fun downloadImages(imagePaths: List<String>?): Observable<Response<File>> {
        // A null list gives an empty stream that completes at once; concatMap starts each download
        // only after the previous one has finished.
        return Observable.fromIterable(imagePaths ?: listOf()).concatMap { url ->
            DownloadManager.getInstance().download(url).takeLast(1).map {
                Response<File>().apply { setBody(File(DownloadManager.filePath, it.fileName)) }
            }
        }
    }
}
