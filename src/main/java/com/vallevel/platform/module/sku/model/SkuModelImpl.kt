/*
 * Fetches a product's basic SKU information over HTTP and returns it as an Observable. Each call
 * refills the shared paramsMap, lets getParams build the request parameters, unwraps the server
 * result into SkuProductBasicBean, and runs the work on the I/O scheduler with results delivered
 * on the main thread.
 */
package com.vallevel.platform.module.sku.model

import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.sku.SkuContract
import com.vallevel.platform.module.sku.bean.SkuProductBasicBean
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

class SkuModelImpl : BaseModel(), SkuContract.Model {


    override fun getSkuProductBasicInfo(itemnumber: String,is_coustom:Int): Observable<SkuProductBasicBean> {
        // paramsMap is shared by calls on this model, so clearing it first keeps keys from an
        // earlier request out of this one.
        paramsMap.clear()
        paramsMap["itemnumber"] = itemnumber
        paramsMap["is_custom"] = is_coustom
        return RetrofitUtil.getDefault().getSkuProductBasicInfo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(SkuProductBasicBean::class.java))
                .compose(RxSchedulerHepler.io_main())
    }
}
