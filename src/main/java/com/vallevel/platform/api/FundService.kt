/*
 * Retrofit interface of POST endpoints for bank card binding: card state, bind, list, unbind, info
 * check, verify code, authentication account check and card account info. Each method takes a
 * request body the caller has already built. Each returns an RxJava Observable of RequestParams
 * wrapping a String payload that the caller must parse.
 */
package com.vallevel.platform.api

import com.vallevel.platform.bean.RequestParams

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path the base URL has.
 */
interface FundService {
    /**
     * 查询绑卡状态
     */
    @POST("/bankcard/state")
    fun queryBankCardState(@Body mRequestBody: RequestBody): Observable<RequestParams<String>>

    /**
     * 绑卡接口
     */
    @POST("/bankcard/bind")
    fun bindBankCard(@Body mRequestBody: RequestBody): Observable<RequestParams<String>>

    /**
     * 获取绑卡信息
     */
    @POST("/bankcard/list")
    fun getBankCardList(@Body mRequestBody: RequestBody): Observable<RequestParams<String>>

    /**
     * 解绑银行卡
     */
    @POST("/bankcard/unbind")
    fun unbindBankCard(@Body mRequestBody: RequestBody): Observable<RequestParams<String>>

    /**
     * 检查银行卡信息
     */
    @POST("/bankcard/info/check")
    fun checkBankCardInfo(@Body mRequestBody: RequestBody): Observable<RequestParams<String>>

    /**
     * 获取银行卡验证码
     */
    @POST("/bankcard/get_verify_code")
    fun getBankCardVerifyCode(@Body mRequestBody: RequestBody): Observable<RequestParams<String>>
    /**
     * 检查认证的账户是否存在
     */
    @POST("/authentication/check")
    fun checkAuthAccount(@Body mRequestBody: RequestBody): Observable<RequestParams<String>>
    /**
     * 获取绑卡的认证信息
     */
    @POST("/bankcard/account")
    fun getBankCardAuthInfo(@Body mRequestBody: RequestBody): Observable<RequestParams<String>>
}
