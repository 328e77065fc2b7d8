/*
 * Builds the three share requests the same way: clear paramsMap, put the fields with null strings
 * sent as empty, and post them to the named endpoint through RetrofitUtil.
 * RxResultCompat.handleBaseResult then turns the base result into the requested bean class, and
 * the work runs on IO with delivery on the main thread. Each call rebuilds paramsMap from scratch,
 * so no parameter carries over from one request into the next.
 */
package com.vallevel.platform.module.share.model

import com.vallevel.platform.bean.share.ShareColorSizeBean
import com.vallevel.platform.bean.share.SharePriceBean
import com.vallevel.platform.bean.share.ShareQrCodeBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.share.contract.ShareProductInfoContract
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import io.reactivex.Observable

class ShareInfoModelImpl : BaseModel(), ShareProductInfoContract.Model {

    /**
     * The item number is the only parameter here and in getShareProductInfoColorSize.
     */
    override fun getShareSpec(product_itemnumber: String?): Observable<SharePriceBean> {
        paramsMap.clear()
        paramsMap["product_itemnumber"] = product_itemnumber ?: ""
        return RetrofitUtil.getDefault().post("getShareSpec", getParams(paramsMap))
            .compose(RxResultCompat.handleBaseResult(SharePriceBean::class.java))
            .compose(RxSchedulerHepler.io_main())
    }

    override fun getShareProductInfoColorSize(product_itemnumber: String?): Observable<ShareColorSizeBean> {
        paramsMap.clear()
        paramsMap["product_itemnumber"] = product_itemnumber ?: ""
        return RetrofitUtil.getDefault().post("getShareProductInfoColorSize", getParams(paramsMap))
            .compose(RxResultCompat.handleBaseResult(ShareColorSizeBean::class.java))
            .compose(RxSchedulerHepler.io_main())
    }

    /**
     * The meanings of the codes are on the contract method. Only the item number, price JSON and
     * source may be null, and they go out as empty strings.
     */
    override fun getShareQrCode(product_itemnumber: String?, price_type: String, code_type: String, retail_type: String,
                                share_price_json: String?, share_source: String?): Observable<ShareQrCodeBean> {
        paramsMap.clear()
        paramsMap["product_itemnumber"] = product_itemnumber ?: ""
        paramsMap["price_type"] = price_type
        paramsMap["code_type"] = code_type
        paramsMap["retail_type"] = retail_type
        paramsMap["share_price_json"] = share_price_json ?: ""
        paramsMap["share_source"] = share_source ?: ""
        return RetrofitUtil.getDefault().post("getShareQrCode", getParams(paramsMap))
            .compose(RxResultCompat.handleBaseResult(ShareQrCodeBean::class.java))
            .compose(RxSchedulerHepler.io_main())
    }
}
