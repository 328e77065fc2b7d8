/*
 * Model side of image sharing: it records a share by share id and way, and downloads a list of
 * URLs as file responses.
 */
package com.vallevel.platform.module.share.contract

import com.lzy.okgo.model.Response
import io.reactivex.Observable
import java.io.File

/**
 * 主图分享
 */
interface ProductImageContract {

    interface Model {
        fun addShareDetail(product_share_id: String?, share_way: Int): Observable<Any>
        fun downloadImages(imagePaths: List<String>?): Observable<Response<File>>
    }
}
