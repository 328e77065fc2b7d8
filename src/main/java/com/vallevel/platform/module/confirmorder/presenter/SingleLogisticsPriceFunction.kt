/*
 * A flatMap step that applies one fetched cost, the first entry of the list, to a chosen price row
 * and its express company, and to the matching rows of tData. It then emits tData as a single-item
 * Observable, while an empty cost list becomes an error Observable instead. freightPaymentType and
 * productCount are IntRef holders shared with the caller. The payment type is only read, and
 * productCount is raised once per type-1 row, so the caller sees the count after this runs.
 */
package com.vallevel.platform.module.confirmorder.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.confirmorder.ConfirmOrderWarehouseBean
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.bean.confirmorder.DistributionCostsBean
import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean
import com.vallevel.platform.utils.http.BaseException

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import java.math.BigDecimal

import kotlin.jvm.internal.Ref

//查询到一个物流价格，赋值给 不同仓库commodity

class SingleLogisticsPriceFunction(private val mConfirmPriceExpressBean: ConfirmPriceExpressBean,
                                   private val mExpressCompanyBean: ExpressCompanyBean,
                                   private val tData: List<MultiItemEntity>,
                                   private val freightPaymentType: Ref.IntRef,
                                   private val productCount: Ref.IntRef) : Function<List<DistributionCostsBean>, ObservableSource<List<MultiItemEntity>>> {

    @Throws(Exception::class)
    override fun apply(t: List<DistributionCostsBean>): ObservableSource<List<MultiItemEntity>> {
        // t[0] below depends on this check.
        if (t.isEmpty()) {
            return Observable.error(BaseException("加载物流费用失败"))
        }
        // The chosen bean gets freight here regardless of payment type or match. If the same bean
        // is in tData and matches t[0], the loop below overwrites its logistics_money, which
        // becomes 0 under payment type 2.
        mConfirmPriceExpressBean.df_money = BigDecimal(t[0].df_money)
        mConfirmPriceExpressBean.logistics_money = BigDecimal(t[0].freight_money)
        mConfirmPriceExpressBean.logistics_company_name = mExpressCompanyBean.name
        mConfirmPriceExpressBean.logistics_company_code = mExpressCompanyBean.code
        mConfirmPriceExpressBean.is_freight_type = mExpressCompanyBean.isFreightType

        // A type-0 row whose warehouse and stationed user match the first cost takes the company
        // code, fees and payment type; a matching type-3 price row takes the fees, with no freight
        // under payment type 2. Type-1 rows are counted.
        for (multiItemEntity in tData) {
            if (multiItemEntity.itemType == 0
                    && multiItemEntity is ConfirmOrderWarehouseBean) {
                if (multiItemEntity.warehouse_id == t[0].warehouse_id
                        && multiItemEntity.stationed_user_id == t[0].stationed_user_id) {
                    multiItemEntity.setLogistics_company_code(mExpressCompanyBean.code)
                    multiItemEntity.setDf_money(BigDecimal(t[0].df_money))
                    multiItemEntity.setLogistics_money(BigDecimal(t[0].freight_money))
                    // Warehouse rows keep the full freight even under payment type 2; they only
                    // store the type value.
                    multiItemEntity.freight_payment_type = freightPaymentType.element

                }
            } else if (multiItemEntity.itemType == 1) {
                // productCount is never reset here, so it keeps adding across calls that share the
                // same IntRef. Three type-1 rows add 3.
                productCount.element++
            } else if (multiItemEntity.itemType == 3) {
                val priceEntity: MultiItemEntity = multiItemEntity
                // A type-3 row that is not a ConfirmPriceExpressBean, or belongs to another
                // warehouse or user, is skipped.
                if (priceEntity is ConfirmPriceExpressBean
                        && t[0].warehouse_id == priceEntity.warehouse_id
                        && t[0].stationed_user_id == priceEntity.stationed_user_id) {
                    priceEntity.df_money = BigDecimal(t[0].df_money)
                    if (freightPaymentType.element == 2) {
                        priceEntity.logistics_money = BigDecimal(0)
                    } else {
                        priceEntity.logistics_money = BigDecimal(t[0].freight_money)
                    }
                }
            }
        }
        // tData is emitted as the same list object the caller passed, now changed in place.
        return Observable.just(tData)
    }
}
