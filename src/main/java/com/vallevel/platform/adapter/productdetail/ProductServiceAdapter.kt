/*
 * Binds one customer-service phone entry: its name, its number and an icon loaded through
 * GlideUtil. Clicks on the call button are routed to the adapter's child click listener for the
 * host to handle.
 */
package com.vallevel.platform.adapter.productdetail

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.product.ProductServicePhone
import com.vallevel.platform.utils.GlideUtil

class ProductServiceAdapter(data: List<ProductServicePhone>) : BaseQuickAdapter<@JvmSuppressWildcards ProductServicePhone, BaseViewHolder>(R.layout.tk_recycler_product_custom_service, data) {

    override fun convert(helper: BaseViewHolder, item: ProductServicePhone) {
        helper.setText(com.vallevel.ui.R.id.tvTitle, item.phone_name)
                .setText(R.id.tvPhone, item.phone_number)
        val imageView =helper.getView<ImageView>(R.id.ivIcon)
        GlideUtil.load(mContext, item.phone_icon, imageView)
        // The adapter places no call itself; dialing is left to whatever listens for this child
        // click.
        helper.addOnClickListener(R.id.btn_phone_call)
    }
}
