/*
 * Merges fetched distribution costs into the row list given to the constructor. Each warehouse row
 * (type 0) and price row (type 3) whose warehouse id and stationed user id match a cost gets that
 * cost's df fee and freight as BigDecimal. The costs are the function's input, while the rows are
 * held in a field and returned changed in place. Rows with no matching cost, and rows of other
 * types, keep their values.
 */
package com.vallevel.platform.module.confirmorder.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.confirmorder.ConfirmOrderWarehouseBean
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.bean.confirmorder.DistributionCostsBean

import io.reactivex.functions.Function

import java.math.BigDecimal
import java.util.HashMap

//快递费跟随仓库费用
class LogisticsPriceFunction(internal var list: List<MultiItemEntity>) : Function<List<DistributionCostsBean>, List<MultiItemEntity>> {

    /**
     * 更新快递费、仓库费到查询出来的集合里面
     */
    @Throws(Exception::class)
    override fun apply(t: List<DistributionCostsBean>): List<MultiItemEntity> {
        // Costs are keyed as warehouseId_stationedUserId, for example 12_34. If two costs share a
        // key, the later one in t wins.
        val map = HashMap<String, DistributionCostsBean>()
        for (bean in t) {
            map["${bean.warehouse_id}_${bean.stationed_user_id}"] = bean
        }
        for (multiItemEntity in list) {
            if (multiItemEntity.itemType == 0
                    && multiItemEntity is ConfirmOrderWarehouseBean
                    && map.containsKey("${multiItemEntity.warehouse_id}_${multiItemEntity.stationed_user_id}")) {
                val it = map["${multiItemEntity.warehouse_id}_${multiItemEntity.stationed_user_id}"]
                // The !! relies on containsKey having matched the same key just above.
                multiItemEntity.df_money = BigDecimal(it!!.df_money)
                multiItemEntity.logistics_money = BigDecimal(it.freight_money)
            } else if (multiItemEntity.itemType == 3
                    && multiItemEntity is ConfirmPriceExpressBean
                    && map.containsKey("${multiItemEntity.warehouse_id}_${multiItemEntity.stationed_user_id}")) {
                val it = map["${multiItemEntity.warehouse_id}_${multiItemEntity.stationed_user_id}"]
                multiItemEntity.df_money = BigDecimal(it!!.df_money)
                multiItemEntity.logistics_money = BigDecimal(it.freight_money)
            }
        }
        return list
    }

}
