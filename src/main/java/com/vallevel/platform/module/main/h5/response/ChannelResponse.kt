/*
 * Requests channel page data by page id and channel group data by navigation group id, both
 * through the default Retrofit service. Each method puts its id and the caller's map into one
 * request built with the instance token. It then converts the result to the matching bean and
 * applies the io-to-main scheduler transform before returning the Observable.
 */
package com.vallevel.platform.module.main.h5.response

import com.vallevel.platform.bean.h5.ChannelGroupInfo
import com.vallevel.platform.bean.h5.ChannelPageInfo
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

import java.util.UUID

class ChannelResponse {
    // 同一实例的所有请求共用一个随机token
    private val token: String = UUID.randomUUID().toString()

    /**
     * otherMap is nested whole under carryParams rather than merged, so its keys never clash with
     * page_id.
     */
    fun getChannelPageInfo(page_id: String,otherMap: Map<String,Any>): Observable<ChannelPageInfo> {
        return  RetrofitUtil.getDefault()
                .getChannelPageInfo(ParamsUtil.getMapRequest(
                        mapOf(
                                Pair("page_id",page_id),
                                Pair("carryParams",otherMap)
                        ),token)
                ).compose(RxResultCompat.handleBaseResult(ChannelPageInfo::class.java))
                .compose(RxSchedulerHepler.io_main())
    }

    fun  getChannelGroupInfo(nav_group_id:String,otherMap: Map<String,Any>): Observable<ChannelGroupInfo> {
        // Same pipeline as getChannelPageInfo; only the id key, endpoint and bean type differ.
        return  RetrofitUtil.getDefault()
                .getChannelGroupInfo(ParamsUtil.getMapRequest(
                        mapOf(
                                Pair("nav_group_id",nav_group_id),
                                Pair("carryParams",otherMap)
                        ),token)
                ).compose(RxResultCompat.handleBaseResult(ChannelGroupInfo::class.java))
                .compose(RxSchedulerHepler.io_main())
    }
}
