/*
 * Posts request bodies through a lazily built Retrofit service and turns each reply into a typed
 * result envelope. Each HTTP reply first becomes a ResponseData whose code and message come from
 * the HTTP status. Only a status of exactly 200 leads to decrypting its ciphertext, reading state,
 * code and message from the decrypted JSON, and, if that inner result passes isSuccessFull,
 * decoding the obj field as one object or a list. Decoding failures become code -1 rather than an
 * error, while transport failures still reach the subscriber as Observable errors.
 */
package com.vallevel.webservice

import com.google.gson.annotations.SerializedName
import com.vallevel.webservice.utils.Encrypt
import com.vallevel.webservice.utils.JsonUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

@Suppress("unused")
abstract class RestfulApi(val baseUrl: String) {
    companion object {
        private const val KEY_CODE = "code"
        private const val KEY_STATE = "state"
        private const val KEY_DATA = "obj"
        private const val KEY_MESSAGE = "message"

        private const val STATUS_CODE_SUCCESS = 200
        private const val DEFAULT_TIMEOUT = 10L
        private const val DEFAULT_READ_TIMEOUT = 20L
    }

    val apiToken: String = UUID.randomUUID().toString()
    /**
     * Built on first use, so baseUrl is only checked then; Retrofit rejects a base URL whose path
     * does not end in a slash. Reads may take up to 20 seconds, connect and write up to 10.
     */
    private val mWebService by lazy {
        val clientBuilder = OkHttpClient.Builder()

        clientBuilder.retryOnConnectionFailure(true)
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)

        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(clientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(JsonUtil.DEFAULT))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(WebService::class.java)
    }

    /**
     * Any exception thrown while parsing, decrypting or decoding is caught inside map and reported
     * as code -1 with its message, so the stream still emits a value and completes normally.
     */
    fun <T> postGetResponseObject(urlPath: String, requestBody: RequestBody, dataType: Class<T>): Observable<Response<T>> {
        return mWebService.post(urlPath, requestBody)
            .subscribeOn(Schedulers.io())
            .map { response: retrofit2.Response<ResponseBody> ->
                try {
                    val data = parseResponse(response)
                    decodeResponseAsObject(data, dataType)
                } catch (e: Exception) {
                    Response<T>(code = -1, message = "parse data failed[${e.message}]")
                }
            }
    }

    fun <T> postGetResponseList(urlPath: String, requestBody: RequestBody, dataType: Class<T>): Observable<Response<List<T>>> {
        return mWebService.post(urlPath, requestBody)
            .subscribeOn(Schedulers.io())
            .map { response: retrofit2.Response<ResponseBody> ->
                try {
                    val data = parseResponse(response)
                    decodeResponseAsList(data, dataType)
                } catch (e: Exception) {
                    Response<List<T>>(code = -1, message = "parse data failed[${e.message}]")
                }
            }
    }

    /**
     * Skips parseResponse and decryption; a missing body, as Retrofit gives for non-2xx replies,
     * yields an empty string.
     */
    fun postGetOriginResultString(urlPath: String, requestBody: RequestBody): Observable<String?> {
        return mWebService.post(urlPath, requestBody)
            .subscribeOn(Schedulers.io())
            .map { response: retrofit2.Response<ResponseBody> ->
                response.body()?.string() ?: ""
            }
    }

    /**
     * getBoolean, getInt and getString throw JSONException when a key is missing or mistyped,
     * which the callers' catch turns into code -1.
     */
    private fun parseCommonFieldToResponse(resultJson: JSONObject, response: Response<*>) {
        response.state = resultJson.getBoolean(KEY_STATE)
        response.code = resultJson.getInt(KEY_CODE)
        response.message = resultJson.getString(KEY_MESSAGE)
    }

    private fun <T> decodeResponseAsObject(responseData: ResponseData, clazz: Class<T>): Response<T> {
        val response = Response<T>()
        response.code = responseData.code
        response.message = responseData.message
        // The HTTP-level code is copied first, so a non-200 reply such as 404 returns code 404
        // with null data; on 200 the inner fields then overwrite code and message.
        if (responseData.isSuccessFul()) {
            val encryptedData: String = decryptOriginString(responseData.encryptedData)
            val resultJson: JSONObject = JsonUtil.decodeObject(encryptedData)
            parseCommonFieldToResponse(resultJson, response)
            if (response.isSuccessFull()) {
                val json: String = resultJson.optString(KEY_DATA)

                @Suppress("UNCHECKED_CAST")
                if (clazz == String::class.java) {
                    response.data = clazz.cast(json) as T
                } else {
                    response.data = JsonUtil.decodeObject(json, clazz)
                }
            }
        }
        return response
    }

    private fun <T> decodeResponseAsList(responseData: ResponseData, clazz: Class<T>): Response<List<T>> {
        val response = Response<List<T>>()
        response.code = responseData.code
        response.message = responseData.message
        if (responseData.isSuccessFul()) {
            val encryptedData: String = decryptOriginString(responseData.encryptedData)
            val resultJson: JSONObject = JsonUtil.decodeObject(encryptedData)
            parseCommonFieldToResponse(resultJson, response)
            if (response.isSuccessFull()) {
                val json = resultJson.optString(KEY_DATA) ?: "[]"
                // When decodeArray gives null, data stays null.
                response.data = JsonUtil.decodeArray(json, clazz)?.toList()
            }
        }
        return response
    }

    private fun parseResponse(response: retrofit2.Response<ResponseBody>): ResponseData {
        return if (response.isSuccessful) {
            val originData = response.body()?.string()
            // An absent body decodes from an empty object, so every field keeps its default.
            val data = JsonUtil.decodeObject(originData ?: "{}", ResponseData::class.java)
            if (data == null) {
                println("数据无法解析： $originData")
                ResponseData(code = -1, message = "数据无法解析")
            } else {
                // The body's own code and message are replaced by the HTTP status, so isSuccessFul
                // tests the status: a 201 reply counts as successful to Retrofit but fails the
                // exact 200 check and skips decryption.
                data.code = response.code()
                data.message = response.message()
                data
            }
        } else {
            ResponseData(code = response.code(), message = response.message())
        }
    }

    private fun decryptOriginString(data: String): String {
        // toByteArray encodes the ciphertext text as UTF-8 before it is handed to Encrypt.
        return Encrypt.decrypt(data.toByteArray())
    }

    private interface WebService {

        @POST
        fun post(@Url subUrl: String?, @Body body: RequestBody): Observable<retrofit2.Response<ResponseBody>>
    }

    /**
     * Only encryptedData, code and message are read by this class; code defaults to 200 until
     * parseResponse sets it.
     */
    data class ResponseData(
        var system: String? = null,
        var version: String? = null,
        var session: String? = null,
        var deviceId: String? = null,
        @SerializedName("log_token") var token: String? = null,
        @SerializedName("timestamp") var ts: Long = 0,
        var sign: String? = null,
        @SerializedName("ciphertext") var encryptedData: String = "",
        var code: Int = 200,
        var message: String = ""
    ) {
        fun isSuccessFul(): Boolean = code == STATUS_CODE_SUCCESS
    }
}
