/*
 * Builds the Retrofit services the app uses, each on an OkHttp client with fixed connect, write
 * and read timeouts and one shared interceptor. The interceptor reads each request body as JSON
 * into RequestParams and appends its log_token as a URL query parameter, using an empty value when
 * none is found. getDefault lazily builds one cached ApiService with a disk cache, while
 * createService and getService build a new client and service on every call, with no cache.
 */
package com.vallevel.platform.utils.http;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.AppApplication;
import com.vallevel.platform.BuildConfig;
import com.vallevel.platform.api.ApiService;
import com.vallevel.platform.bean.RequestParams;
import com.vallevel.platform.utils.gson.GsonUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 配置OKHttpClient，缓存设置，请求拦截器等
 */

public class RetrofitUtil {

    //超时时间
    private static final int DEFAULT_TIMEOUT = 10;
    //读取超时时间
    private static final int DEFAULT_READ_TIMEOUT = 20;
    /**
     * Holds the instance built on the first getDefault call; later calls return it unchanged.
     */
    private static ApiService SERVICE = null;

    // 从请求体中取出 log_token 并作为查询参数附加到 URL 上
    private static final Interceptor headerInterceptor = chain -> {
        Request request = chain.request();
        RequestParams requestParams = null;
        // A request without a body, such as a GET, fails this test, so it still gets log_token
        // added, with an empty value.
        if (request.body() instanceof RequestBody) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = request.body().contentType();
            if (contentType != null) {
                // The content type's charset wins when one is declared; otherwise UTF-8 is used.
                charset = contentType.charset(charset);
            }

            String data = null;
            if (charset != null) {
                data = buffer.readString(charset);
            }
            if (data != null){
                requestParams = GsonUtil.getInstance().fromJson(data, RequestParams.class);
            }
        }
        String logToken = "";
        if (requestParams != null && !StringUtils.isEmpty(requestParams.getLog_token())){
            logToken = requestParams.getLog_token();
        }
        // addQueryParameter appends rather than replaces, so a URL that already has log_token ends
        // up with two.
        HttpUrl build = request.url().newBuilder().addQueryParameter("log_token", logToken).build();
        Request newRequest = request.newBuilder().url(build).build();
        return chain.proceed(newRequest);
    };

    public static ApiService getDefault() {
        if (SERVICE == null) {
            //设置缓存 100M
            File httpCacheDirectory = new File(AppApplication.getInstance().getCacheDir(), "HttpCache");
            // 100 * 1024 * 1024 = 104,857,600 bytes of on-disk response cache under the app's
            // cache directory.
            Cache cache = new Cache(httpCacheDirectory, 100 * 1024 * 1024);

            OkHttpClient client = new OkHttpClient.Builder()
                    .cache(cache)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            SERVICE = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(BuildConfig.server("https://appserver.example"))
                    .build()
                    .create(ApiService.class);
        }
        return SERVICE;
    }

    public static <T> T createService(Class<T> service) {
        // Same server as getDefault, but a fresh uncached client and service are built on each
        // call.
        return getService(BuildConfig.server("https://appserver.example"), service);
    }

    /**
     * Retrofit rejects a baseUrl whose path does not end in "/", so callers must supply one that
     * does.
     */
    public static <T> T getService(String baseUrl, Class<T> service) {
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(headerInterceptor)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(service);
    }
}
