package com.vallevel.platform.v2.repo.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The gap row below one outfit of the collocation list. */
class EmptyBottom : MultiItemEntity {
    override fun getItemType(): Int = 1
}
