package com.vallevel.platform.utils.applog

import com.vallevel.platform.bean.RequestParams

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/** Upload of the stored usage-log records (a TkLogPostModel) to the log host of LogHttpService. */
interface TkAppLogService {
    @POST("/log/upload")
    fun updateLog(@Body mRequestBody: RequestBody): Observable<RequestParams<String>>
}
