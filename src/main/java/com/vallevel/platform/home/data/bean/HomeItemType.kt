package com.vallevel.platform.home.data.bean

/** A row of the home feed; its module type is its view type. */
interface HomeItemType {
    val itemType: HomeModuleType
}
