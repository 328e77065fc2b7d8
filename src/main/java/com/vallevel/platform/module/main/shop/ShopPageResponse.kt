/*
 * Builds the network requests for one shop's product pages and its mall info. Each request passes
 * through RxResultCompat to unwrap the base result, and through RxSchedulerHepler to switch
 * threads, before being returned as an Observable.
 */
package com.vallevel.platform.module.main.shop

import com.vallevel.platform.bean.main.shop.ShopBaseInfo
import com.vallevel.platform.bean.main.shop.ShopListInfo
import com.vallevel.platform.home.data.bean.HomeProductInfo
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import io.reactivex.Observable
import java.util.UUID

class ShopPageResponse {

    /**
     * One random token per instance, sent with every request this instance makes.
     */
    private val token = UUID.randomUUID().toString()

    /**
     * Asks for fixed pages of 10 items and emits only the list inside ShopListInfo, so a short or
     * empty list tells the caller the pages have run out.
     */
    fun getProductData(mallId: Long, pageIndex: Int, sortType: Int): Observable<List<HomeProductInfo>> {
        return RetrofitUtil.getDefault()
            .getShopProductData(
                ParamsUtil.getMapRequest(
                    mapOf(
                        "mall_id" to mallId,
                        "pageIndex" to pageIndex,
                        "pageSize" to 10,
                        "sort_type" to sortType
                    ), token
                )
            )
            .compose(RxResultCompat.handleBaseResult(ShopListInfo::class.java))
            .compose(RxSchedulerHepler.io_main())
            .map { it -> it.list }
    }

    /**
     * Sends only mall_id, with the same instance token, and emits the unwrapped ShopBaseInfo.
     */
    fun getMallInfo(mallId: Long): Observable<ShopBaseInfo> {
        return RetrofitUtil.getDefault()
            .getShopMallInfo(ParamsUtil.getMapRequest(mapOf("mall_id" to mallId), token))
            .compose(RxResultCompat.handleBaseResult(ShopBaseInfo::class.java))
            .compose(RxSchedulerHepler.io_main())
    }

}
