/*
 * Binds each shop product into a recycler row: the product image is loaded center-cropped into the
 * thumbnail, and the minimum sale price, formatted through DecimalUtil, fills the price text.
 */
package com.vallevel.platform.adapter.main.product

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.shop.ShopProduct
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.GlideUtil

class ProductDetailShopProductAdapter(data: List<ShopProduct>) : BaseQuickAdapter<ShopProduct, BaseViewHolder>(R.layout.recycler_product_detial_shop_product, data) {

    override fun convert(helper: BaseViewHolder, item: ShopProduct) {
        val ivThumb = helper.getView<ImageView>(R.id.productThumb)
        GlideUtil.loadCenterCrop(mContext, item.productImgUrl, ivThumb)
        // Only salePriceMin is shown, so a product with a price range displays its lowest price.
        helper.setText(R.id.tvPrice, DecimalUtil.getInstance().formatDecimalPrice(mContext, item.salePriceMin))
    }
}
