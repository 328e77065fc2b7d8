/*
 * Walks the flat confirm-order list for a tail order submission and returns only the warehouse
 * rows. Every other value leaves through the caller's shared Ref holders, productMap and tailList,
 * which this code overwrites or appends to. Row order matters. A product row (1) sets the current
 * item number that the following spec rows (2) use. A delivery row (3) counts only after a
 * warehouse row. The total row (4) writes the money strings.
 */
package com.vallevel.platform.module.confirmorder.presenter

import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.confirmorder.ConfirmOrderProductBean
import com.vallevel.platform.bean.confirmorder.ConfirmOrderSkuBean
import com.vallevel.platform.bean.confirmorder.ConfirmOrderTotalInfoBean
import com.vallevel.platform.bean.confirmorder.ConfirmOrderWarehouseBean
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.bean.main.my.preorder.PreTailSumbitBean
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class SubmitTailOrderFunction<T, R>(
    private val productItemnumber: Ref.ObjectRef<String>,
    private val productMap: MutableMap<String, String>,
    private val tailList: MutableList<Any>,
    private val logisticsCompanyCode: Ref.ObjectRef<String>,
    private val orderRemark: Ref.ObjectRef<String>,
    private val freightPaymentType: Ref.IntRef, private val dfMoney: Ref.ObjectRef<String>,
    private val productMoney: Ref.ObjectRef<String>, private val logisticsMoney: Ref.ObjectRef<String>,
    private val startTime: Ref.LongRef
) : Function<List<MultiItemEntity>, List<ConfirmOrderWarehouseBean>> {
    override fun apply(it: List<MultiItemEntity>): List<ConfirmOrderWarehouseBean> {
        val normalList: MutableList<ConfirmOrderWarehouseBean> = ArrayList()
        var currentWarehouse: ConfirmOrderWarehouseBean? = null
        for (bean in it) {
            //0:仓库 1:商品 2:规格 3:配送 4:合计
            if (bean.itemType == 0) {
                (bean as ConfirmOrderWarehouseBean).let {
                    currentWarehouse = it
                }
                normalList.add(currentWarehouse!!)
            } else if (bean.itemType == 1) {
                (bean as ConfirmOrderProductBean).let {
                    // The item number stays in the shared ref, so every following spec row is
                    // attributed to this product until the next product row.
                    productItemnumber.element = it.product_itemnumber
                }
            } else if (bean.itemType == 2) {
                (bean as? ConfirmOrderSkuBean)?.let {
                    // Example: item number "A1", specs "M" and color "Red" give the key
                    // "A1,M,Red".
                    val keys = productItemnumber.element + "," + it.product_specs + "," + it.product_color
                    // productMap belongs to the caller, so duplicates are filtered across the
                    // whole list and across repeated calls. A repeated item/spec/color combination
                    // adds nothing to tailList, and each new key is stored with "0".
                    if (!productMap.containsKey(keys)) {
                        productMap[keys] = "0"
                        //接口需要传递的产品结构
                        tailList.add(PreTailSumbitBean(productItemnumber.element, it.product_color, it.product_specs))
                    }
                }
            } else if (bean.itemType == 3) {
                // Delivery data is recorded only once a warehouse has been seen. If several
                // delivery rows follow, the last one wins.
                currentWarehouse?.let {
                    (bean as? ConfirmPriceExpressBean)?.let { expreBean ->
                        logisticsCompanyCode.element = expreBean.logistics_company_code
                        orderRemark.element = expreBean.order_remark
                        freightPaymentType.element = expreBean.freight_payment_type
                    }
                }
            } else if (bean.itemType == 4) {
                (bean as? ConfirmOrderTotalInfoBean)?.let {
                    // Money values are stored as their toString forms. With no total row, these
                    // refs keep whatever they held before.
                    dfMoney.element = it.dfPrice.toString()
                    productMoney.element = it.totalProductPrice.toString()
                    logisticsMoney.element = it.expressPrice.toString()
                }
            }
        }
        // startTime is shared by reference, so this logs the milliseconds since the caller last
        // set it.
        LogUtils.d("local time ${System.currentTimeMillis() - startTime.element}")
        return normalList
    }
}
