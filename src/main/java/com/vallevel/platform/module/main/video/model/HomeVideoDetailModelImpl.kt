/*
 * Builds the network requests behind the video detail screen: adding and removing a product from
 * collections, increasing a product's video count, and fetching a page of related videos. Every
 * method clears the inherited paramsMap, fills in its own keys, wraps them with getParams and
 * passes the result to one RetrofitUtil endpoint. Each returned Observable goes first through an
 * RxResultCompat handler for the expected payload type and then through
 * RxSchedulerHepler.io_main(). Nothing is sent until the caller subscribes.
 */
package com.vallevel.platform.module.main.video.model

import com.vallevel.platform.bean.main.video.VideoBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.main.video.HomeVideoDetailContract
import com.vallevel.platform.utils.http.HttpResult
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

class HomeVideoDetailModelImpl : BaseModel(), HomeVideoDetailContract.Model {

    override fun collectionProduct(itemnumber: String): Observable<HttpResult<String>> {
        // Clearing first keeps keys left on this shared map by an earlier call, such as pageSize
        // or category_id, out of this request.
        paramsMap.clear()
        paramsMap["itemnumber"] = itemnumber
        return RetrofitUtil.getDefault()
                .getAddCollect(getParams(paramsMap))
                .compose(RxResultCompat.handleHttpResult(String::class.java))
                .compose(RxSchedulerHepler.io_main())
    }

    override fun unCollectionProduct(itemnumber: String): Observable<HttpResult<String>> {
        paramsMap.clear()
        paramsMap["itemnumber"] = itemnumber
        return RetrofitUtil.getDefault()
                .cancelCollected(getParams(paramsMap))
                .compose(RxResultCompat.handleHttpResult(String::class.java))
                .compose(RxSchedulerHepler.io_main())
    }

    override fun addUpdateVideoCount(itemnumber: String): Observable<HttpResult<String>> {
        paramsMap.clear()
        // This endpoint takes the item number under product_itemnumber rather than itemnumber.
        paramsMap["product_itemnumber"] = itemnumber
        return RetrofitUtil.getDefault()
                .updateVideoCount(getParams(paramsMap))
                .compose(RxResultCompat.handleHttpResult(String::class.java))
                .compose(RxSchedulerHepler.io_main())
    }

    override fun getProductVideo(index: Int, item_number: String, category_id: String): Observable<List<VideoBean>> {
        paramsMap.clear()
        paramsMap["index"] = index
        paramsMap["pageSize"] = 10
        paramsMap["product_itemnumber"] = item_number
        paramsMap["category_id"] = category_id
        return RetrofitUtil.getDefault()
                .getProductVideo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(VideoBean::class.java))
                .compose(RxSchedulerHepler.io_main())
    }
}
