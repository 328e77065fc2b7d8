package com.vallevel.platform.v2.repo.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The gap row above one outfit of the collocation list. */
class EmptyTop : MultiItemEntity {
    override fun getItemType(): Int = 0
}
