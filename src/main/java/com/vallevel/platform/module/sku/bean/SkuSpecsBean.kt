/*
 * Holds one specs entry's fields, each a mutable property, with isSelected, isNoticeLocalFlag,
 * ladder_price_list and cacheSkuList defaulting when omitted.
 */
package com.vallevel.platform.module.sku.bean

import com.vallevel.platform.bean.purchase.LadderPriceBean
import com.vallevel.platform.bean.purchase.WithCodeSizeBean

/**
 * As a data class, equals, hashCode and copy cover every constructor field, including isSelected
 * and the lists, so toggling them changes equality, and copy shares the same list instances.
 */
data class SkuSpecsBean(
    var specs_id: String,
    var specs_name: String,
    var is_outstock: Int,
    var arrival_notice_state: Int,
    var is_show_base_tip: Int,
    var base_tip_list: String,
    var isSelected: Boolean = false,
    var ladder_price_list: MutableList<LadderPriceBean> = mutableListOf(),
    var cacheSkuList: MutableList<SkuNewBean> = mutableListOf(),
    var skuCount: Int,
    var warehouse_id: String,
    var color_id: String,
    var with_code_list: MutableList<WithCodeSizeBean>,
    var with_code_list_map: Map<String, Int>,
    var isNoticeLocalFlag: Boolean = false,
) {

}
