/*
 * Expandable top-level row that sums up a confirmed order. It holds product counts, prices for
 * products, express, df, platform subsidy, coupons and earnest money, plus its warehouse list. Its
 * expandable children are product beans.
 */
package com.vallevel.platform.bean.confirmorder

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.math.BigDecimal

class ConfirmOrderTotalInfoBean : AbstractExpandableItem<ConfirmOrderProductBean>(), MultiItemEntity {
    var totalProductCount: Int = 0
    var totalProductLackCount: Int = 0
    var totalProductPrice: BigDecimal = BigDecimal.ZERO
    var expressPrice: BigDecimal = BigDecimal.ZERO
    var dfPrice: BigDecimal = BigDecimal.ZERO
    var platformSubsidy: BigDecimal = BigDecimal.ZERO
    var couponPrice: BigDecimal = BigDecimal.ZERO
    var dataWarehouse: MutableList<ConfirmOrderWarehouseBean> = mutableListOf()
    var earnestMoney: BigDecimal = BigDecimal.ZERO

    /**
     * Level 0 puts this row at the top of the expandable tree.
     */
    override fun getLevel(): Int {
        return 0
    }

    /**
     * Type 4 sets this row apart from the coupon row, which reports 5.
     */
    override fun getItemType(): Int {
        return 4
    }
}
