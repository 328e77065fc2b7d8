/*
 * Reduces the confirm-order row list to the bottom-bar summary: product count, lack count, amount
 * to pay and earnest money. All four values come from a ConfirmOrderTotalInfoBean that must be the
 * last row. ConfirmDataTransformer runs this after ExpressPriceSumFunction, so the total row's df
 * and express prices are already filled.
 */
package com.vallevel.platform.module.confirmorder.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.confirmorder.ConfirmBottomInfo
import com.vallevel.platform.bean.confirmorder.ConfirmOrderTotalInfoBean

import io.reactivex.functions.Function

import java.math.BigDecimal

object BottomInfoFunction : Function<List<MultiItemEntity>, ConfirmBottomInfo> {
    override fun apply(it: List<MultiItemEntity>): ConfirmBottomInfo {
        var needPayMoney = BigDecimal.ZERO
        var mEarnestMoney = BigDecimal.ZERO
        var totalProductCount = 0
        var totalProductLackCount = 0
        // Only the last row is checked. If the list is empty or ends with another row type, the
        // result is four zeros.
        if (it.isNotEmpty() && it[it.size - 1] is ConfirmOrderTotalInfoBean) {
            val mConfirmOrderTotalInfoBean = (it[it.size - 1] as ConfirmOrderTotalInfoBean)
            // Example: products 100 + df 5 + express 12 - coupon 20 gives 97 to pay.
            needPayMoney =
                    mConfirmOrderTotalInfoBean.totalProductPrice
                            .add(mConfirmOrderTotalInfoBean.dfPrice)
                            .add(mConfirmOrderTotalInfoBean.expressPrice)
                            .subtract(mConfirmOrderTotalInfoBean.couponPrice)
            totalProductCount = mConfirmOrderTotalInfoBean.totalProductCount
            totalProductLackCount = mConfirmOrderTotalInfoBean.totalProductLackCount
            mEarnestMoney = mConfirmOrderTotalInfoBean.earnestMoney
        }
        return ConfirmBottomInfo(totalProductCount, totalProductLackCount, needPayMoney, mEarnestMoney)
    }
}
