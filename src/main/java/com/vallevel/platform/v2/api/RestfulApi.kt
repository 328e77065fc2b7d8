/*
 * Base class for API wrappers that post a body to a path through a lazily built ApiService and
 * turn the encrypted reply into typed results. post and postGetList leave unwrapping to
 * RxResultCompat. The ServerResponse methods decrypt the ciphertext themselves, copy state, code,
 * message, total and pay_type, and parse the obj payload only on success.
 * postGetOriginResultString returns just the decrypted text, and every request is subscribed on
 * Schedulers.io.
 */
package com.vallevel.platform.v2.api

import com.vallevel.platform.api.ApiService
import com.vallevel.platform.bean.RequestParams
import com.vallevel.library.utils.AESCipherUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.http.RxResultCompat

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import okhttp3.RequestBody

import org.json.JSONObject

/**
 *  restful Api 解析
 */
abstract class RestfulApi {

    /**
     * mWebServiceInitializer builds this on the first request, not when the subclass is
     * constructed.
     */
    private val mWebService: ApiService by lazy { mWebServiceInitializer.invoke() }

    /**
     * Each instance gets a fresh random UUID, which subclasses pass into every request body they
     * build.
     */
    val apiToken = UUID.randomUUID().toString()


    /**
     *  post 请求
     *
     *  @param urlPath   请求路径
     *  @param resultType  返回值类型
     */
    fun <T> post(urlPath: String, requestBody: RequestBody, resultType: Class<T>): Observable<T> {
        // Both subscribeOn and observeOn use Schedulers.io, so results reach subscribers on a
        // background thread and UI callers must switch threads themselves.
        return mWebService.post(urlPath, requestBody)
                .compose(RxResultCompat.handleBaseResult(resultType))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    fun <T> postGetList(urlPath: String, requestBody: RequestBody, resultType: Class<T>): Observable<List<T>> {
        return mWebService.post(urlPath, requestBody)
                .compose(RxResultCompat.handleBaseListResult(resultType))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    fun <T> postGetResponseObject(urlPath: String, requestBody: RequestBody, dataType: Class<T>): Observable<ServerResponse<T>> {
        return mWebService.post(urlPath, requestBody)
                .subscribeOn(Schedulers.io())
                .map { parseResultObject(it, dataType) }
    }

    fun <T> postGetResponseObjectList(urlPath: String, requestBody: RequestBody, dataType: Class<T>): Observable<ServerResponse<List<T>>> {
        return mWebService.post(urlPath, requestBody)
                .subscribeOn(Schedulers.io())
                .map { parseResultObjectList(it, dataType) }
    }

    fun postGetOriginResultString(urlPath: String, requestBody: RequestBody): Observable<String> {
        return mWebService.post(urlPath, requestBody)
                .subscribeOn(Schedulers.io())
                .map {
                    // Decryption failures are not caught here, so they reach the subscriber as
                    // onError, unlike the two parse paths.
                    decryptOriginString(it)
                }
    }


    private fun <T> parseResultObject(result: RequestParams<String>, clazz: Class<T>): ServerResponse<T> {
        val serverResponse = ServerResponse<T>()

        try {
            val result = decryptOriginString(result)

            val jsonObject = JSONObject(result)
            parseCommonFieldToResponse(jsonObject, serverResponse)
            // Data is filled only when state is true and code is 200; for example,
            // {"state":true,"code":500} keeps the message but leaves data unset.
            if (serverResponse.state && serverResponse.code == STATUS_CODE_SUCCESS) {
                val dataString = jsonObject.optString(KEY_DATA)

                // For String, the raw obj text is used as it is, without Gson.
                if (clazz == String::class.java) {
                    serverResponse.data = clazz.cast(dataString) as T
                } else {
                    serverResponse.data = GsonUtil.getInstance().fromJson(dataString, clazz)
                }
            }
        } catch (e: Exception) {
            // Any failure in decryption, JSON or Gson parsing lands here and overwrites a code
            // already read, so callers see -1 with the exception's message instead of a stream
            // error.
            serverResponse.code = -1
            serverResponse.message = e.message ?: e.toString()
        }

        return serverResponse
    }


    private fun <T> parseResultObjectList(result: RequestParams<String>, clazz: Class<T>): ServerResponse<List<T>> {
        val serverResponse = ServerResponse<List<T>>()

        try {
            val result = decryptOriginString(result)

            val jsonObject = JSONObject(result)
            parseCommonFieldToResponse(jsonObject, serverResponse)
            if (serverResponse.state && serverResponse.code == STATUS_CODE_SUCCESS) {
                val dataString = jsonObject.optString(KEY_DATA)
                serverResponse.data = GsonUtil.getInstance().fromJsonList(dataString, clazz)
            }
        } catch (e: Exception) {
            serverResponse.code = -1
            serverResponse.message = e.message ?: e.toString()
        }

        return serverResponse
    }


    /**
     * Missing keys fall back to the org.json defaults: false, 0, an empty string and 0.
     */
    private fun parseCommonFieldToResponse(resultJson: JSONObject, response: ServerResponse<*>) {
        response.state = resultJson.optBoolean(KEY_STATE)
        response.code = resultJson.optInt(KEY_CODE)
        response.message = resultJson.optString(KEY_MESSAGE)
        response.total = resultJson.optInt(KEY_TOTAL)
        // optString returns an empty string, not null, for a missing key, so the emptiness check
        // decides; a value such as [1,2] is read as a list of Int.
        resultJson.optString(KEY_PAY_TYPE)?.apply {
            if (isNotEmpty()) {
                response.payType = GsonUtil.getInstance().fromJsonList(this, Int::class.java)
            }
        }
    }

    /**
     * The ciphertext field is converted to bytes with Kotlin's UTF-8 default before decryption,
     * and any exception goes to the caller.
     */
    @Throws(Exception::class)
    private fun decryptOriginString(result: RequestParams<String>): String =
            AESCipherUtil.decrypt(result.ciphertext.toByteArray())

    companion object {
        const val UNKNOWN_ERROR = "服务器出小差了"

        private const val KEY_STATE = "state"
        private const val KEY_CODE = "code"
        private const val KEY_MESSAGE = "message"
        private const val KEY_DATA = "obj"
        private const val KEY_TOTAL = "total"
        private const val KEY_PAY_TYPE = "pay_type"

        private const val STATUS_CODE_SUCCESS = 200
    }

}
