/*
 * Purchase list item holding products plus suit images, with a default size of 200 by 200, always
 * reported as multi-item type 0.
 */
package com.vallevel.platform.v2.repo.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class BuyProductInfo(
    var product: List<Product> = ArrayList<Product>(),
    var suit_img_width: Int = 200,
    var suit_img_height: Int = 200,
    @SerializedName("suit_img_url")
    var suitImgUrl: List<String> = ArrayList()
) : MultiItemEntity {
    override fun getItemType(): Int {
        // The type is fixed at 0 whatever the content, so every instance shares one view type.
        return 0;
    }
}
