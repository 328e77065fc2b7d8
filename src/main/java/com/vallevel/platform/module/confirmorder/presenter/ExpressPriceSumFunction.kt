/*
 * Sums the freight (logistics_money) and df fees of the price rows (type 3) and writes the sums
 * into the total row (type 4). The same list is returned, changed in place.
 */
package com.vallevel.platform.module.confirmorder.presenter

import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.confirmorder.ConfirmOrderTotalInfoBean
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean

import io.reactivex.functions.Function

import java.math.BigDecimal

/**
 * 快递费用汇总
 */
object ExpressPriceSumFunction : Function<List<MultiItemEntity>, List<MultiItemEntity>> {
    override fun apply(it: List<MultiItemEntity>): List<MultiItemEntity> {
        var expressSumPrice = BigDecimal.ZERO
        var dfSumPrice = BigDecimal.ZERO
        // The sums are running totals, so a total row only counts the price rows before it.
        // Example: price rows with (10, 2) and (5, 1), then a total row, give express 15 and df 3.
        it.forEach {
            if (it.itemType == 3 && it is ConfirmPriceExpressBean) {
                expressSumPrice = expressSumPrice.add(it.logistics_money)
                dfSumPrice = dfSumPrice.add(it.df_money)
                LogUtils.d("$expressSumPrice       $dfSumPrice")
            } else if (it.itemType == 4 && it is ConfirmOrderTotalInfoBean) {
                it.dfPrice = dfSumPrice
                it.expressPrice = expressSumPrice

            }
        }
        return it
    }

}
