/*
 * Carries one confirm-order group's logistics choice, fees, product totals and SKU strings, and
 * acts as an expandable top-level row whose children are ConfirmOrderProductBean items. getLevel
 * and getItemType return constants, so every instance sits at level 0 with view type 3 in a
 * multi-type list.
 */
package com.vallevel.platform.bean.confirmorder

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.math.BigDecimal
import java.util.ArrayList

/**
 * 确认订单的商品列表中商品对应的物流及价格的样式
 */
class ConfirmPriceExpressBean : AbstractExpandableItem<ConfirmOrderProductBean>(), MultiItemEntity {

    var order_remark: String = ""
    /* 留言 */
    var warehouse_id: Long = 0L
    /* 仓库id */
    var stationed_user_id: Long = 0L
    /* 商家ID */
    var is_distribute: Int = 0
    /* 是否有代发；1: 有； */
    var logistics_company_code: String = ""
    /* 物流公司代码，例：yunda */
    var logistics_company_name: String = ""
    /* 物流公司名称 */
    var logistics_money: BigDecimal = BigDecimal(0)
    /* 物流运费 */
    var df_money: BigDecimal = BigDecimal(0)
    /* 代发费 */
    var packConfigure: Boolean = false
    /* 套装信息 */
    var freight_payment_type: Int = 1
    /* 1 到付 2 打包付/混合支付 */

    var is_freight_type: Boolean = false
    /*运费支付方式*/

    var product_money: BigDecimal = BigDecimal(0)
    /* 商品总价 */
    var product_count: Int = 0
    /* 商品总数 */
    var lack_count: Int = 0

    /**
     * Kept as plain strings with no parsing here; the names match the comma-separated fields of
     * PostLogisticsInfoBean.
     */
    var order_sku_ids: String = ""
    var order_sku_counts: String = ""
    var order_packing_counts: String = ""


    override fun getLevel(): Int {
        return 0
    }

    override fun getItemType(): Int {
        return 3
    }

    var isPackingEnable: Boolean = false

    /**
     * Null by default, so code that reads it must check for null.
     */
    var mExpressCompanyBean : ExpressCompanyBean? = null

    /**
     * Kept apart from the expandable children held by the base class.
     */
    var localProductList: List<ConfirmOrderProductBean> = ArrayList<ConfirmOrderProductBean>()


}
