/*
 * Binds home-page products into square cards in a RecyclerView through BaseQuickAdapter's convert
 * callback. Every card takes its size from one shared value derived from screen width, and the
 * thumbnail URL is sized to match before loading. Each bind resets and then sets a single system
 * badge, the sold-out mark, name, price and sales count. It also rebuilds a row of bordered text
 * tags, falling back to fixed colours when a tag colour string cannot be parsed.
 */
package com.vallevel.platform.home.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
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

class HomeRecyclerViewProductAdapter(mData: MutableList<HomeProductInfo>) :
    BaseQuickAdapter<HomeProductInfo, BaseViewHolder>(
        R.layout.tkui_recycler_item_product_list_horizontal,
        mData
    ) {
    /**
     * A new option set is built on each call; images are center-cropped into the square view with
     * the memory cache left on.
     */
    private fun getImageDefaultOp(): RequestOptions {
        return RequestOptions()
            .centerCrop()
            .skipMemoryCache(false)
    }

    /**
     * Runs for recycled rows too, so each view touched here is set for every item, not only when a
     * value is present.
     */
    override fun convert(helper: BaseViewHolder, item: HomeProductInfo) {
        val itemView = helper.itemView
        val llProductView = helper.getView<View>(R.id.llProductView)
        val layoutParams = llProductView.layoutParams
        layoutParams.width = imageSize
        val ivProductThumb = itemView.findViewById<ImageView>(com.vallevel.ui.R.id.ivProductThumb)
        val tvProductName = itemView.findViewById<TextView>(com.vallevel.ui.R.id.tvProductName)
        val tvProductPrice = itemView.findViewById<TextView>(R.id.tvProductPrice)
        val tvSaleCount = itemView.findViewById<TextView>(R.id.tvSaleCount)
        val liveTag = itemView.findViewById<View>(R.id.liveTag)
        val tvProductNewTag = itemView.findViewById<View>(R.id.tvProductNewTag)
        val tvProductHotTag = itemView.findViewById<View>(R.id.tvProductHotTag)
        val tvVideoTag = itemView.findViewById<View>(R.id.tvVideoTag)
        val tvSaleOut = itemView.findViewById<View>(R.id.tvSaleOut)

        // Title block and thumbnail are forced square at imageSize. For example, a 1080px screen
        // at density 3 gives (1080 - 84) / 2 = 498px per side.
        val rlTitleView = itemView.findViewById<View>(R.id.rlTitleView)
        rlTitleView.layoutParams.width = imageSize
        rlTitleView.layoutParams.height = imageSize
        helper.getView<View>(com.vallevel.ui.R.id.ivProductThumb).layoutParams.width = imageSize
        helper.getView<View>(com.vallevel.ui.R.id.ivProductThumb).layoutParams.height = imageSize
        ImageLoader.load(
            mContext,
            ivProductThumb,
            OSSUtils.resizeLiftGifByWidth(item.product_img_url, imageSize),
            getImageDefaultOp()
        )

        // 隐藏标签
        liveTag.visibility = View.GONE
        tvProductNewTag.visibility = View.GONE
        tvProductHotTag.visibility = View.GONE
        tvVideoTag.visibility = View.GONE

        // All four badges were hidden just above because a recycled row may still show the
        // previous item's badge. The chain then turns on at most one, checked in the order live,
        // new, hot, video.
        val systemTagType = item.system_tag_type
        // 同时只会显示一个标签：直播优先，新品其次，热品再其次
        if (systemTagType == ProductSystemTag.LIVE.value) {
            // 直播
            liveTag.visibility = View.VISIBLE
        } else if (systemTagType == ProductSystemTag.NEW.value) {
            // 新品
            tvProductNewTag.visibility = View.VISIBLE
        } else if (systemTagType == ProductSystemTag.HOT.value) {
            // 热品
            tvProductHotTag.visibility = View.VISIBLE
        } else if (systemTagType == ProductSystemTag.VIDEO.value) {
            // 视频
            tvVideoTag.visibility = View.VISIBLE
        }

        // 售罄的商品显示售罄标记
        tvSaleOut.visibility = if (item.isSaleOut) View.VISIBLE else View.GONE
        tvProductName.text = item.productName
        // The minimum sale price fills the money string resource, and LabelColorUtil turns the
        // result into styled text.
        val text = mContext.getString(R.string.money_string, item.sale_price_min)
        tvProductPrice.text = LabelColorUtil.formatPriceTextColorSpannable(
            tvProductPrice.context,
            text
        )
        tvSaleCount.text = tvSaleCount.context.getString(
            R.string.tk_home_product_sale_out,
            item.product_count.toString()
        )

        val tagLayout = helper.getView<LinearLayout>(R.id.llProductTagLayout)
        val tagList = item.tagList
        // A null or empty list hides the row. Otherwise the old tag views are removed first, since
        // a recycled layout still holds the previous item's tags.
        if (tagList.isNullOrEmpty()) {
            tagLayout.visibility = View.GONE
        } else {
            tagLayout.removeAllViews()
            for (tagBean in tagList) {
                // A view is built for every tag but added only when its text is non-empty.
                val textView = createTagTextView(tagLayout.context, tagBean.tagColor)
                if (tagBean.tagText.isNotEmpty()) {
                    textView.text = tagBean.tagText
                    tagLayout.addView(textView)
                }
            }
            tagLayout.visibility = View.VISIBLE
        }
    }

    /**
     * setMargins takes pixels, so the right margin is 10px. textSize 10f is in sp, and the
     * paddings are converted from 1dp and 2dp.
     */
    private fun createTagTextView(context: Context, borderColor: String): TextView {
        val textView = TextView(context)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(0, 0, 10, 0)
        textView.textSize = 10f
        textView.layoutParams = lp

        // Color.parseColor throws for strings it cannot read, such as an empty one. In that case
        // the border falls back to a fixed colour and, below, the text falls back to
        // R.color.tk_base_color.
        try {
            textView.background = getProductTagShape(Color.parseColor(borderColor))
        } catch (e: Exception) {
            textView.background = getProductTagShape(Color.parseColor("#ff6900"))
        }

        val paddingTB = ConvertUtils.dp2px(1f)
        val paddingLR = ConvertUtils.dp2px(2f)
        textView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB)
        try {
            textView.setTextColor(Color.parseColor(borderColor))
        } catch (e: Exception) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.tk_base_color))
        }
        return textView
    }

    /**
     * White fill with a 0.5dp stroke in the given colour; cornerRadius is in pixels, not dp.
     */
    private fun getProductTagShape(borderColor: Int): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(Color.parseColor("#ffffff"))
        gradientDrawable.setStroke(ConvertUtils.dp2px(0.5f), borderColor)
        gradientDrawable.cornerRadius = 4f
        return gradientDrawable
    }

    /**
     * Computed once, when the companion is first used, and shared by every adapter instance.
     * Because it is a var, any write changes the size used by all later binds.
     */
    companion object {
        // 屏幕宽度减去 28dp 后的一半
        var imageSize =
            (ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(28f)) / 2
    }
}
