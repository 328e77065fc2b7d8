/*
 * Holds a product's image URL, item number and name, all mutable.
 */
package com.vallevel.platform.bean.coupon

data class ProductCoupon(
        // 图片
        var product_img_url: String,
        // 货号
        var product_itemnumber: String,
        // 名称
        var product_name: String
)
