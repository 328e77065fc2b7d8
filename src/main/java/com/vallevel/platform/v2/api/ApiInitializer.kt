package com.vallevel.platform.v2.api

import com.vallevel.platform.api.ApiService
import com.vallevel.platform.utils.http.RetrofitUtil

/**
 * The service behind every v2 API: the app's default one.
 */
val mWebServiceInitializer: () -> ApiService = { RetrofitUtil.getDefault() }
