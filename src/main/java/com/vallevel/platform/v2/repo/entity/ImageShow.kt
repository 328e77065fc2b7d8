/*
 * Suit image block with a default size of 200 by 200, always reported as multi-item view type 3.
 */
package com.vallevel.platform.v2.repo.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.ArrayList

data class ImageShow(
    var suit_img_width:Int = 200,
    var suit_img_height:Int = 200,
    var suitImgUrl: List<String> = ArrayList()
    )
    :MultiItemEntity {

    override fun getItemType(): Int {
        return 3
    }
}
