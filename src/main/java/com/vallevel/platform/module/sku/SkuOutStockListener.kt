/*
 * Single-method callback a host implements to be told a SKU is out of stock.
 */
package com.vallevel.platform.module.sku

interface SkuOutStockListener {

    fun skuOutStock()

}
