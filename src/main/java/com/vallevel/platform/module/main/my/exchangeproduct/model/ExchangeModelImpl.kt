/*
 * Builds the requests for a product return: its detail, return reasons, revoking the application,
 * sending and reading return shipping details, and tracking lookup. Each method puts its arguments
 * into a HashMap under the server's field names, passes it through getParams from BaseModel and
 * calls the matching endpoint on RetrofitUtil.getDefault(). It then composes a result handler from
 * RxResultCompat and the io_main transformer from RxSchedulerHepler. No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.vallevel.platform.module.main.my.exchangeproduct.model

import com.vallevel.platform.bean.main.my.exchange.ExchangeDetailBean
import com.vallevel.platform.bean.main.my.exchange.ProductImgBean
import com.vallevel.platform.bean.main.my.exchange.ReturnLogisticsBean
import com.vallevel.platform.bean.main.my.exchange.ReturnReasonBean
import com.vallevel.platform.bean.main.my.order.ExpressBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.main.my.exchangeproduct.contract.ExchangeDetailContract
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import io.reactivex.Observable
import java.util.HashMap

class ExchangeModelImpl() : BaseModel(), ExchangeDetailContract.Model {
    override fun getDetailInfo(return_number: String): Observable<ExchangeDetailBean?> {
        val map = HashMap<String, Any>()
        map["return_number"] = return_number
        // handleBaseResult with ExchangeDetailBean::class.java maps the response to one bean,
        // while the reasons call below uses handleBaseListResult to get a list.
        return RetrofitUtil.getDefault().returnRefundsDetail(getParams(map))
            .compose(RxResultCompat.handleBaseResult(ExchangeDetailBean::class.java))
            .compose(RxSchedulerHepler.io_main())
    }

    /**
     * Reasons are requested by the pair of return number and product SKU, not by the return number
     * alone.
     */
    override fun getReturnReason(return_number: String, product_sku: String): Observable<List<ReturnReasonBean?>?> {
        val map = HashMap<String, Any>()
        map["return_number"] = return_number
        map["product_sku"] = product_sku
        return RetrofitUtil.getDefault().getReturnReason(getParams(map))
            .compose(RxResultCompat.handleBaseListResult(ReturnReasonBean::class.java))
            .compose(RxSchedulerHepler.io_main())
    }

    override fun revokeReturnApply(return_number: String): Observable<String?> {
        val map = HashMap<String, Any>()
        map["return_number"] = return_number
        // handleResult<String>() yields only the string payload, not a bean.
        return RetrofitUtil.getDefault().revoke_return_apply(getParams(map))
            .compose(RxResultCompat.handleResult<String>())
            .compose(RxSchedulerHepler.io_main())
    }

    override fun addLogistics(
        return_number: String, return_logistics_company: String, return_logistics_number: String,
        return_logistics_remark: String, logistic_image_list: List<ProductImgBean>
    ): Observable<String> {
        val map = HashMap<String, Any>()
        map["return_number"] = return_number
        map["return_logistics_company"] = return_logistics_company
        map["return_logistics_number"] = return_logistics_number
        // An empty remark leaves the key out of the request, so the server gets no remark field
        // rather than an empty one; for example, a remark of "" sends only the other four fields.
        if (return_logistics_remark.isNotEmpty()) map["return_logistics_remark"] = return_logistics_remark
        // The image list goes into the map as one List value, not as separate keys.
        map["logistic_image_list"] = logistic_image_list
        return RetrofitUtil.getDefault().add_logistics(getParams(map))
            .compose(RxResultCompat.handleResult<String>())
            .compose(RxSchedulerHepler.io_main())
    }

    override fun getLogisticsInfo(return_number: String): Observable<ReturnLogisticsBean> {
        val map = HashMap<String, Any>()
        map["return_number"] = return_number
        return RetrofitUtil.getDefault().getLogisticsInfo(getParams(map))
            .compose(RxResultCompat.handleBaseResult(ReturnLogisticsBean::class.java))
            .compose(RxSchedulerHepler.io_main())
    }

    override fun getLogisticsExpress(express_number: String): Observable<ExpressBean> {
        val map = HashMap<String, Any>()
        map["express_number"] = express_number
        // Tracking uses the order express endpoint and is keyed only by express_number, not by
        // return_number.
        return RetrofitUtil.getDefault().getOrderExpress(getParams(map))
            .compose(RxResultCompat.handleBaseResult(ExpressBean::class.java))
            .compose(RxSchedulerHepler.io_main())
    }
}
