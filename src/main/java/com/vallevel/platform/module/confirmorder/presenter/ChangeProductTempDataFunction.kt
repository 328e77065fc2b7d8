/*
 * Writes pack template ids from tempMap, keyed by product item number, onto the products of the
 * one price row (type 3) whose warehouse and stationed user match the constructor values. It also
 * records whether that row now has any packing. Every row is returned as the same object, changed
 * in place only when it matches.
 */
package com.vallevel.platform.module.confirmorder.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean

import io.reactivex.functions.Function

class ChangeProductTempDataFunction(private val warehouseId: Long, private val stationedUserId: Long, private val tempMap: Map<String, Long>) :
        Function<MultiItemEntity, MultiItemEntity> {
    override fun apply(it: MultiItemEntity): MultiItemEntity {
        if (it.itemType == 3
                && it is ConfirmPriceExpressBean
                && it.warehouse_id == warehouseId
                && stationedUserId == it.stationed_user_id) {
            var hasPack = false
            it.localProductList.forEach { mDeliverListBean ->
                val longValue: Long = tempMap.getOrElse(mDeliverListBean.product_itemnumber, { 0 })
                // hasPack only ever turns on: ids 0, 7, 0 leave it true, so packConfigure says
                // whether any product has a positive id.
                if (hasPack || longValue > 0) {
                    hasPack = true
                }
                mDeliverListBean.setPack_template_id(longValue)
            }
            it.packConfigure = hasPack
        }
        return it
    }
}
