package com.vallevel.platform.home.data.bean

/** A row of a product grid: 0 a product, 1 the "more" row. */
interface HomeItemEntity {
    fun getItemType(): Int
}
