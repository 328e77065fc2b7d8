/*
 * Binds each HomeMallInfo into a shop card. Glide loads the logo and a banner resized to a fixed
 * width-to-height ratio, then the name and optional description are set. createProductImage then
 * rebuilds the product strip from scratch on every bind. All sizes come from companion values that
 * are computed once from the screen width.
 */
package com.vallevel.platform.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.home.data.bean.HomeMallInfo
import com.vallevel.platform.home.data.bean.ProductSystemTag
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.LabelColorUtil

class HomeShopAdapter : BaseQuickAdapter<HomeMallInfo, BaseViewHolder>(R.layout.tk_recycle_home_shop_layout, emptyList()) {

    companion object{
        /**
         * Pixel gap between product thumbnails, also used in the thumbnail size formula.
         */
        val itemSpace = ConvertUtils.dp2px(10f)

        /**
         * Three square thumbnails share the screen width after six gaps; e.g. a 1080px screen at
         * 3x density gives itemSpace 30 and (1080 - 180) / 3 = 300px.
         */
        val itemProductSize = ((ScreenUtils.getScreenWidth() - (itemSpace * 6)) / 3)

        val width = ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(20f)
    }

    private fun getDefaultOp(): RequestOptions {
        return RequestOptions()
            .dontAnimate()
            .skipMemoryCache(false)
    }

    /**
     * Same settings as getDefaultOp, plus a placeholder shown until the banner loads.
     */
    private fun getDefaultShopImgOp(): RequestOptions {
        return RequestOptions()
                .placeholder(R.drawable.tk_default_shop_shadow_bg)
            .dontAnimate()
            .skipMemoryCache(false)
    }

    override fun convert(helper: BaseViewHolder, item: HomeMallInfo) {
        GlideUtil.load(mContext,item.mall_logo, helper.getView(R.id.ivShopLogo),getDefaultOp())

        val realW = width
        val imageRadio = item.background_img
        // Height keeps a 347:90 ratio; a realW of 1020 gives 1020 / 347 * 90 ≈ 264.5, truncated to
        // 264.
        val realH = (realW/347f * 90f).toInt()
        LogUtils.d(GlideUtil.getImageFillResize(imageRadio,realW,realH))
        GlideUtil.load(mContext,GlideUtil.getImageFillResize(imageRadio,realW,realH), helper.getView(R.id.ivShop),getDefaultShopImgOp())
        helper.setText(R.id.tvShopName,item.mall_name).setText(R.id.tvShopDes,item.evaluateContent)

        // The description view is shown only when evaluateContent is non-empty.
        helper.setGone(R.id.tvShopDes,item.evaluateContent.isNotEmpty())
        createProductImage(helper.getView(R.id.llShopProductParent),item)
    }

    private fun createProductImage(
        parent: LinearLayout,
        mHomeMallInfo: HomeMallInfo
    ){
        // Rows are recycled, so views from the previous bind are cleared here or products would
        // pile up.
        parent.removeAllViews()
        // Each product at index 0 to 2 gets a newly inflated cell; return@forEachIndexed skips
        // later items one by one rather than ending the loop.
        mHomeMallInfo.product_list.forEachIndexed { index, productInfo ->
            // only the first three products are shown
            if(index >= 3)return@forEachIndexed
            val child = LayoutInflater.from(parent.context).inflate(R.layout.tk_recycle_home_shop_product,null).also {
                it.setOnClickListener {
                    IntentUtil.lunchProductDetail(mContext,productInfo.itemNumber)
                }

                val liveTag = it.findViewById<View>(R.id.liveTag)
                val newTag = it.findViewById<View>(R.id.tvProductNewTag)
                val hotTag = it.findViewById<View>(R.id.tvProductHotTag)
                val videoTag = it.findViewById<View>(R.id.tvVideoTag)
                // All four tag views start hidden; at most one is then shown, picked in the order
                // LIVE, NEW, HOT, VIDEO, and any other system_tag_type shows none.
                liveTag.visibility = View.GONE
                newTag.visibility = View.GONE
                hotTag.visibility = View.GONE
                videoTag.visibility = View.GONE
                val systemTag = productInfo.system_tag_type
                if(systemTag == ProductSystemTag.LIVE.value){
                    liveTag.visibility = View.VISIBLE
                }else if(systemTag == ProductSystemTag.NEW.value){
                    newTag.visibility = View.VISIBLE
                }else if(systemTag == ProductSystemTag.HOT.value){
                    hotTag.visibility = View.VISIBLE
                }else if(systemTag == ProductSystemTag.VIDEO.value){
                    videoTag.visibility = View.VISIBLE
                }

                // The minimum sale price is put into the money_string template, then passed
                // through LabelColorUtil before display.
                val priceSpannable = LabelColorUtil.formatPriceTextColorSpannable(mContext, mContext.getString(R.string.money_string,productInfo.sale_price_min))
                it.findViewById<TextView>(R.id.tvProductPrice).text = priceSpannable

                it.findViewById<TextView>(R.id.tvProductTag).let {
                    // The banner label is hidden when getBannerTag returns an empty string.
                    if(productInfo.getBannerTag().isEmpty()){
                        it.visibility = View.GONE
                    }else{
                        it.visibility = View.VISIBLE
                        it.text = productInfo.getBannerTag()
                    }
                }
                GlideUtil.load(mContext,GlideUtil.getImageGifResizeW(productInfo.product_img_url,itemProductSize),it.findViewById<ImageView>(com.vallevel.ui.R.id.ivProductThumb))
               it.findViewById<View>(R.id.cl_shop_parent).apply {
                   layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                       // Every cell except index 2, the third, gets a trailing itemSpace margin.
                       if(index !=2){
                           setMargins(0,0,itemSpace,0)
                       }
                   }
               }
                it.findViewById<View>(R.id.cardProductThumb).apply {
                    // Forces the thumbnail card to an itemProductSize square, the same width used
                    // to request the resized image.
                    layoutParams = ConstraintLayout.LayoutParams(itemProductSize,itemProductSize)
                }
            }
            parent.addView(child)
        }
    }
}
