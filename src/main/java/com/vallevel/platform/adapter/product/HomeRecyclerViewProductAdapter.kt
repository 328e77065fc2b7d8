/*
 * Binds home-screen product cards laid out two per row. Each card and its image are sized to one
 * shared square edge, and the thumbnail is loaded at that width. At most one system badge is
 * picked from the tag type, and a row of outlined text tags is rebuilt on each bind from the
 * product's tag list. createTagTextView and getProductTagShape build those tags and fall back to
 * fixed colors when a tag color string cannot be parsed.
 */
package com.vallevel.platform.adapter.product

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.common.utils.ImageLoader
import com.vallevel.common.utils.OSSUtils
import com.vallevel.platform.R
import com.vallevel.platform.home.data.bean.HomeProductInfo
import com.vallevel.platform.home.data.bean.ProductSystemTag
import com.vallevel.platform.utils.LabelColorUtil

class HomeRecyclerViewProductAdapter(mData: List<HomeProductInfo>) :
    BaseQuickAdapter<HomeProductInfo, BaseViewHolder>(
    R.layout.tkui_recycler_item_product_list_horizontal, mData
) {
    /**
     * Returns center-cropped load options with memory caching left on, built anew on each call.
     */
    private fun getImageDefaultOp(): RequestOptions {
        return RequestOptions()
            .centerCrop()
            .skipMemoryCache(false)
    }

    companion object {
        /**
         * Half the screen width after 28 dp of spacing, computed once when the companion is first
         * used; e.g. a 1080 px screen at density 3 gives (1080 - 84) / 2 = 498 px.
         */
        var imageSize = (ScreenUtils.getAppScreenWidth() - (ConvertUtils.dp2px(28f))) / 2
    }

    override fun convert(holder: BaseViewHolder, data: HomeProductInfo) {
        val llProductView = holder.getView<View>(R.id.llProductView)
        val layoutParams = llProductView.layoutParams
        // The card is forced to the image edge, so it is exactly as wide as its square thumbnail.
        layoutParams.width = imageSize
        val itemView = holder.itemView
        val ivProductThumb = itemView.findViewById<ImageView>(com.vallevel.ui.R.id.ivProductThumb)
        val tvProductName = itemView.findViewById<TextView>(com.vallevel.ui.R.id.tvProductName)
        val tvProductPrice = itemView.findViewById<TextView>(R.id.tvProductPrice)
        val tvSaleCount = itemView.findViewById<TextView>(R.id.tvSaleCount)
        val liveTag = itemView.findViewById<View>(R.id.liveTag)
        val tvProductNewTag = itemView.findViewById<View>(R.id.tvProductNewTag)
        val tvProductHotTag = itemView.findViewById<View>(R.id.tvProductHotTag)
        val tvProductVideoTag = itemView.findViewById<View>(R.id.tvVideoTag)
        val tvSaleOut =  itemView.findViewById<View>(R.id.tvSaleOut)
        //设置尺寸
        val rlImageLayoutParams = itemView.findViewById<View>(R.id.rlTitleView).layoutParams
        rlImageLayoutParams.width = imageSize
        rlImageLayoutParams.height = imageSize
        val ivProductThumbLayoutParams = holder.getView<ImageView>(com.vallevel.ui.R.id.ivProductThumb).layoutParams
        ivProductThumbLayoutParams.width = imageSize
        ivProductThumbLayoutParams.height = imageSize

        val url = data.product_img_url
        ImageLoader.load(mContext, ivProductThumb, OSSUtils.resizeLiftGifByWidth(url, imageSize), getImageDefaultOp())

        // All four badges are hidden first because rows are recycled; at most one is then shown,
        // and an unmatched tag type leaves all of them hidden.
        liveTag.visibility = View.GONE
        tvProductNewTag.visibility = View.GONE
        tvProductHotTag.visibility = View.GONE
        tvProductVideoTag.visibility = View.GONE
        val tagType = data.system_tag_type
        if (tagType == ProductSystemTag.LIVE.value) {
            liveTag.visibility = View.VISIBLE
        } else if (tagType == ProductSystemTag.NEW.value) {
            tvProductNewTag.visibility = View.VISIBLE
        } else if (tagType == ProductSystemTag.HOT.value) {
            tvProductHotTag.visibility = View.VISIBLE
        } else if (tagType == ProductSystemTag.VIDEO.value) {
            tvProductVideoTag.visibility = View.VISIBLE
        }
        tvSaleOut.visibility = if(data.isSaleOut) View.VISIBLE else View.GONE
        tvProductName.text = data.productName
        tvProductPrice.text = LabelColorUtil.formatPriceTextColorSpannable(tvProductPrice.context,
            mContext.getString(R.string.money_string, data.sale_price_min))
        tvSaleCount.text = tvSaleCount.context.getString(R.string.tk_home_product_sale_out, data.product_count.toString())
        val llProductTagLayout = holder.getView<LinearLayout>(R.id.llProductTagLayout)
        // A null or empty tag list only hides the row; children from an earlier bind stay in it
        // but are not visible.
        if (data.tagList == null || data.tagList.isEmpty()) {
            llProductTagLayout.visibility = View.GONE
        } else {
            // Children are cleared before refilling, otherwise a recycled row would keep the tags
            // of its previous product.
            llProductTagLayout.removeAllViews()
            for (info in data.tagList) {
                val tagTextView = createTagTextView(llProductTagLayout.context, info.tagColor)
                // Tags with empty text are built but never added, so a list holding only such tags
                // still shows an empty, visible row.
                if (info.tagText.isNotEmpty()) {
                    tagTextView.text = info.tagText
                    llProductTagLayout.addView(tagTextView)
                }
            }
            llProductTagLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Builds one tag label with 10 sp text, a 10 px right margin, 2 dp horizontal and 1 dp
     * vertical padding, and an outlined background in the tag color.
     */
    private fun createTagTextView(context: Context, textColor: String): TextView {
        val tagTextView = TextView(context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 10, 0)
        tagTextView.textSize = 10f
        tagTextView.layoutParams = params
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and the
        // border then uses a fixed hex color instead.
        try {
            tagTextView.background = getProductTagShape(Color.parseColor(textColor))
        } catch (e: Exception) {
            tagTextView.background = getProductTagShape(Color.parseColor("#ff6900"))
        }
        val paddingH = ConvertUtils.dp2px(2f)
        val paddingV = ConvertUtils.dp2px(1f)
        tagTextView.setPadding(paddingH, paddingV, paddingH, paddingV)
        // The text color is parsed again on its own; on failure it falls back to the tk_base_color
        // resource rather than the border's fallback.
        try {
            tagTextView.setTextColor(Color.parseColor(textColor))
        } catch (e: Exception) {
            tagTextView.setTextColor(ContextCompat.getColor(context, R.color.tk_base_color))
        }
        return tagTextView
    }

    /**
     * Uses a white fill, a 0.5 dp stroke in the given color and a corner radius of 4, which is in
     * pixels, not dp.
     */
    private fun getProductTagShape(color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(Color.parseColor("#ffffff"))
        drawable.setStroke(ConvertUtils.dp2px(0.5f), color)
        drawable.cornerRadius = 4f
        return drawable
    }
}
