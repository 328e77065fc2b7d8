/*
 * Holds one product's item number, image URL and sale price as strings.
 */
package com.vallevel.platform.bean.main.home.social

data class TopProductBean(var product_itemnumber: String, var product_img_url: String, var sale_price: String)
