/*
 * Wraps a shop's products as HomeProductInfo items in a data class, so equality follows the list.
 */
package com.vallevel.platform.bean.main.shop

import com.vallevel.platform.home.data.bean.HomeProductInfo

data class ShopListInfo(val list: List<HomeProductInfo>)
