package com.vallevel.platform.utils

import android.content.Context
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.vallevel.platform.bean.UpImageBean
import io.reactivex.Observable

/**
 * Uploads pictures to the object storage with the temporary token the backend hands out.
 */
class OssService(
    private val context: Context?,
    private val accessKeyId: String,
    private val accessKeySecret: String,
    private val securityToken: String,
    private val endpoint: String,
    private val bucketName: String
) {
    private lateinit var oss: OSS

    fun initOSSClient() {
        oss = OSSClient(context, endpoint, OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken))
    }

    /** Puts each picture under its file name, one result per picture, in order. */
    fun uploadImages(images: List<UpImageBean>): Observable<PutObjectResult> {
        return Observable.fromIterable(images)
            .map { oss.putObject(PutObjectRequest(bucketName, it.fileName, it.filePath)) }
    }
}
