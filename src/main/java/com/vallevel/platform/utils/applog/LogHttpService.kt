/*
 * Builds Retrofit services whose OkHttp client copies a log_token field from each JSON request
 * body into the URL as a query parameter. createService assembles a client with this interceptor,
 * connection retry and 10-second connect, write and read timeouts, then a Retrofit instance with
 * Gson conversion and RxJava2 call adapters aimed at the build-configured log server. The
 * interceptor reads the body into a buffer, parses it as RequestParams and rebuilds the request
 * with the new URL before passing it on.
 */
package com.vallevel.platform.utils.applog

import com.blankj.utilcode.util.StringUtils
import com.vallevel.platform.BuildConfig
import com.vallevel.platform.bean.RequestParams
import com.vallevel.platform.utils.gson.GsonUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

class LogHttpService {
    companion object {
        private var DEFAULT_TIMEOUT = 10
        private var DEFAULT_READ_TIMEOUT = 10

        // Copies log_token from the JSON request body into the URL query
        private val headerInterceptor = Interceptor { chain ->
            val oldRequest = chain.request()
            // Stays null when the request has no body, and the query parameter is then still added
            // with an empty value.
            var jsonParams: RequestParams<*>? = null
            if (oldRequest.body is RequestBody) {
                val buffer = Buffer()
                // The body is copied into a separate buffer for reading, and the request that goes
                // on still carries its original body.
                oldRequest.body!!.writeTo(buffer)
                var charset = StandardCharsets.UTF_8
                val contentType = oldRequest.body!!.contentType()
                if (contentType != null) {
                    // charset(charset) keeps UTF-8 as the fallback when the Content-Type names no
                    // charset.
                    charset = contentType.charset(charset)
                }
                charset?.let {
                    buffer.readString(it)
                }?.let {
                    jsonParams = GsonUtil.getInstance().fromJson(it, RequestParams::class.java)
                }
            }

            // The parameter is always added, so a body of {"log_token":"abc"} gives
            // ?log_token=abc, and a missing or empty token gives ?log_token= with no value.
            val newUrl = oldRequest.url.newBuilder().addQueryParameter(
                "log_token",
                if (jsonParams != null && !StringUtils.isEmpty(
                        jsonParams!!.log_token
                    )
                ) jsonParams!!.log_token else ""
            ).build()
            val newRequest = oldRequest.newBuilder().url(newUrl).build()

            chain.proceed(newRequest)
        }

        @JvmStatic
        fun <T> createService(service: Class<T>): T {
            // Each call builds a new client and a new Retrofit instance, so a caller that keeps
            // the returned service avoids rebuilding them.
            val client = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(headerInterceptor)
                .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .build()
            return Retrofit.Builder().client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BuildConfig.server("https://logs.example"))
                .build()
                .create(service)
        }
    }
}
