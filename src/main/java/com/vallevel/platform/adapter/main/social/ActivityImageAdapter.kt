/*
 * Shows one image per ProductImageBean by loading product_img_url into the row's image view
 * through GlideUtil. There is no text or click wiring, so each bind only replaces the picture in
 * the recycled view.
 */
package com.vallevel.platform.adapter.main.social

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.home.social.ProductImageBean
import com.vallevel.platform.utils.GlideUtil

/**
 * The product images of an activity card.
 */
class ActivityImageAdapter(data: List<ProductImageBean>) :
    BaseQuickAdapter<ProductImageBean, BaseViewHolder>(R.layout.list_item_social_activity_image, data) {
    override fun convert(helper: BaseViewHolder, item: ProductImageBean) {
        GlideUtil.load(mContext, item.product_img_url, helper.getView<ImageView>(R.id.img))
    }
}
