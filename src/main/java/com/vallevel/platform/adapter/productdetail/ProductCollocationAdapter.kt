/*
 * Renders a product-collocation list of four item types: types 0 and 1 are fixed spacer layouts
 * with no binding, type 2 is a product row and type 3 is an image block. convert dispatches on
 * itemType and binds only when the item is the matching entity class. A mismatched item therefore
 * leaves the recycled view as it was. Product rows fill in the thumbnail, name, price, an optional
 * colored activity tag and the sale state. They also register child clicks for the SKU button, the
 * thumbnail and the whole row.
 */
package com.vallevel.platform.adapter.productdetail

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.R
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.LabelColorUtil
import com.vallevel.platform.utils.TKViewHelper
import com.vallevel.platform.v2.repo.entity.ImageShow
import com.vallevel.platform.v2.repo.entity.Product
import com.vallevel.platform.widgets.ImageAutoHeightLayout

import java.math.BigDecimal

class ProductCollocationAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<@JvmSuppressWildcards MultiItemEntity, BaseViewHolder>(data) {
    companion object {
        /**
         * Thumbnail edge of 65 dp in pixels, used as both width and height of the resized image
         * request.
         */
        val imageSize = ConvertUtils.dp2px(65f)
    }

    init {
        addItemType(0, R.layout.tk_recycle_product_collocation_empty_top)
        addItemType(1, R.layout.tk_recycle_product_collocation_empty_bottom)
        addItemType(2, R.layout.tk_recycle_product_collocation_product_info)
        addItemType(3, R.layout.tk_recycle_product_collocation_image_list)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            2 -> {
                if (item is Product) {
                    convertProduct(helper, item)
                }
            }
            3 -> {
                val layout = helper.getView<ImageAutoHeightLayout>(R.id.imageAutoView)
                if (item is ImageShow) {
                    // Image blocks pass the suit image URL and its width and height to
                    // ImageAutoHeightLayout, which lays them out.
                    layout.upDataImageSources(item.suitImgUrl, item.suit_img_width, item.suit_img_height)
                }
            }
        }
    }

    private fun convertProduct(helper: BaseViewHolder, item: Product) {
        val imageView = helper.getView<ImageView>(com.vallevel.ui.R.id.ivProductThumb)
        imageView.setTag(R.id.imageloader_uri, item.showImgUrl)
        GlideUtil.loadCenterCrop(mContext, GlideUtil.getImageFillResize(item.showImgUrl, imageSize, imageSize), imageView)
        helper.setText(com.vallevel.ui.R.id.tvProductName, "${item.productItemNumber}  -  ${item.productName}")
        try {
            // compareTo ignores scale, so "0.00" counts as zero and shows no price; a string
            // BigDecimal cannot parse throws NumberFormatException and the raw text is shown
            // instead.
            if (BigDecimal(item.salePriceMin).compareTo(BigDecimal.ZERO) != 0) {
                helper.setText(R.id.tvPrice, LabelColorUtil.formatTkProductPrice(mContext, item.salePriceMin, 13, 16))
            } else {
                helper.setText(R.id.tvPrice, "")
            }
        } catch (e: Exception) {
            helper.setText(R.id.tvPrice, item.salePriceMin)
        }
        val activityTagName = helper.getView<TextView>(R.id.tvTag)
        try {
            // The tag is made visible before its color is parsed; if activityTagColor cannot be
            // parsed, the catch hides and clears the tag exactly as the empty case does.
            if (item.activityTagName.isNotEmpty()) {
                activityTagName.visibility = View.VISIBLE
                activityTagName.setTag(R.id.imageloader_uri, item.activityTagName)
                activityTagName.text = item.activityTagName
                activityTagName.setTextColor(Color.parseColor(item.activityTagColor))
                activityTagName.background = TKViewHelper.createGradientDrawableStrokeShape(Color.parseColor("#ffffff"), Color.parseColor(item.activityTagColor), 4f)
            } else {
                activityTagName.visibility = View.GONE
                activityTagName.text = ""
                activityTagName.background = null
            }
        } catch (e: Exception) {
            activityTagName.visibility = View.GONE
            activityTagName.text = ""
            activityTagName.background = null
        }

        //1售罄，0在售
        helper.setGone(R.id.tvSaleOut, item.productState == 1)
            .setGone(R.id.ivProductSku, item.productState == 0)
            .addOnClickListener(R.id.ivProductSku)
            .addOnClickListener(com.vallevel.ui.R.id.ivProductThumb)
            .addOnClickListener(R.id.productInfoParent)
    }
}
