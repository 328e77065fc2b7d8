/*
 * Supplies the banner carousel with one full-size image per AdItemBean. onCreateHolder builds a
 * bare ImageView that fills the page. onBindView loads the ad's file URL into it through
 * GlideUtil, with a default ad image as placeholder.
 */
package com.vallevel.platform.adapter.banner

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.category.AdItemBean
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.v2.utils.OSSUtils
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(mDatas: List<AdItemBean>, private val mContext: Context) : BannerAdapter<AdItemBean, BannerImageAdapter.BannerViewHolder>(mDatas) {
    class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        /**
         * FIT_XY stretches the image to the page size.
         */
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: AdItemBean, position: Int, size: Int) {
        // The image is requested at the screen width minus 100dp; on a 1080px screen at density 3
        // that is 1080 - 300 = 780px.
        GlideUtil.loadCenterCrop(mContext, OSSUtils.resizeImageByWidth(data.file_url, ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(100f)), holder.imageView, R.drawable.tk_default_ad_img)
    }
}
