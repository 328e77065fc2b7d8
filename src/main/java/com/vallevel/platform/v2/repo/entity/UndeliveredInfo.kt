/*
 * Data models for undelivered goods: a bean holding a total and product list, plus title and
 * product rows that report item types to a multi-type list adapter, each product carrying per-SKU
 * undelivered counts.
 */
package com.vallevel.platform.v2.repo.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class UndeliveredInfo {
    data class UndeliveredBean(
        var total_count: Int = 0,
        var products: MutableList<UndeliveredProduct> = mutableListOf(),
    )

    data class UndeliveredTitle(
        var total_count: Int = 0,
    ):MultiItemEntity {
        override fun getItemType(): Int = TITLE_TYPE
    }

    data class UndeliveredProduct(
        var product_itemnumber: String = "",
        var product_img_url: String = "",
        var product_name: String = "",
        var total_count: String = "",
        var sku_list:MutableList<UndeliveredSku> = mutableListOf(),
    ): MultiItemEntity {
        override fun getItemType(): Int = PRODUCT_TYPE
    }

    data class UndeliveredSku(
        var product_color: String = "",
        var codenumber: String = "",
        var no_send_count: Int = 0,
        var deliver_date: String = "",
    )

    companion object {
        /**
         * These two values must stay distinct so title rows and product rows get separate item
         * types.
         */
        const val TITLE_TYPE = 0
        const val PRODUCT_TYPE = 1
    }
}
