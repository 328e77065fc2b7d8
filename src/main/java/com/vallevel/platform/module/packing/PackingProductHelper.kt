/*
 * Holds a data class describing one unpacking detail row, with its count, sku and visibility flag
 * kept as strings.
 */
package com.vallevel.platform.module.packing

/**
 * <p>
 * description：拆包商品创建helper类
 * <p>
 *
 */
object PackingProductHelper {

    data class PackDataDetail(
        var c_item: String, // 表头分类
        var c_count: String, // 拆包数量
        var c_tmpid: String, // sku_id
        var c_enable: String, // 是否让客人查看
        var warehouse_id: Long,
        var stationed_user_id: Long
    )

    fun createPackingParams() {

    }
}
