/*
 * Implemented by home rows that report their own view type as an Int.
 */
package com.vallevel.platform.home.data.bean

interface HomeItemEntity {
    fun getItemType(): Int
}
