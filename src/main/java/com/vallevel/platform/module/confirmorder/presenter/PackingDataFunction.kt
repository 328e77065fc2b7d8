/*
 * Flattens a price row's products into comma-joined strings of item numbers, counts and pack
 * template ids, plus one "1" per product. It wraps these strings with the row's warehouse and
 * stationed user in a PackDataDetail.
 */
package com.vallevel.platform.module.confirmorder.presenter

import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.module.packing.PackingProductHelper.PackDataDetail

import io.reactivex.functions.Function

/**
 * 从 ConfirmPriceExpressBean 中拿到打包数据
 */
object PackingDataFunction : Function<ConfirmPriceExpressBean, PackDataDetail> {
    @Throws(Exception::class)
    override fun apply(bean: ConfirmPriceExpressBean): PackDataDetail {
        val itemId: StringBuilder = StringBuilder()
        val itemCount: StringBuilder = StringBuilder()
        val packId: StringBuilder = StringBuilder()
        val formerlyPackId: StringBuilder = StringBuilder()
        // The four strings stay aligned by position. Products A (count 2, id 5) and B (count 1, id
        // 0) give "A,B", "2,1", "5,0" and "1,1".
        for (mProductBean in bean.localProductList) {
            itemId.append(mProductBean.product_itemnumber).append(",")
            itemCount.append(mProductBean.product_count).append(",")
            packId.append(mProductBean.pack_template_id).append(",")
            formerlyPackId.append("1").append(",")
        }
        // Each substring drops the trailing comma. An empty localProductList leaves length 0, so
        // substring(0, -1) throws StringIndexOutOfBoundsException; at least one product is
        // required.
        return PackDataDetail(
                itemId.substring(0, itemId.length - 1),
                itemCount.substring(0, itemCount.length - 1),
                packId.substring(0, packId.length - 1),
                formerlyPackId.substring(0, formerlyPackId.length - 1),
                bean.warehouse_id,
                bean.stationed_user_id)
    }
}
