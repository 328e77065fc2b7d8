/*
 * Callback that receives a SKU item together with its new count.
 */
package com.vallevel.platform.module.sku.adapter

import com.vallevel.platform.module.sku.bean.SkuNewBean

interface OnSkuCountChangeListener {
    fun onCountChange(item: SkuNewBean, amountCount: Int)
}
