/*
 * Binds each VideoBean to a square product thumbnail with name, play count, video length and a
 * formatted price. Two tiles are sized to share the screen width.
 */
package com.vallevel.platform.module.main.video.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.video.VideoBean
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.LabelColorUtil

class HomeProductVideoAdapter(dataList: List<VideoBean>) : BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.tk_recycle_item_home_video_product, dataList) {

    /**
     * Screen width minus 30dp, halved, computed once at construction. For example, a 1080px screen
     * at density 3 gives (1080 - 90) / 2 = 495px per side.
     */
    var thumbSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)) / 2


    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: VideoBean) {
        //设置图片大小
        val imageView = helper.getView<ImageView>(R.id.thumbImage)
        val layoutParams = imageView.layoutParams
        layoutParams.width = thumbSize
        layoutParams.height = thumbSize
        // Reassigning the params object makes the view apply the new width and height.
        imageView.layoutParams = layoutParams
        // Keys the item number onto the view under imageloader_uri before the image load starts.
        imageView.setTag(R.id.imageloader_uri, item.product_itemnumber)
        GlideUtil.loadNormalOssResize(mContext, item.product_img_url2, imageView, thumbSize, thumbSize)
        helper.setText(com.vallevel.ui.R.id.tvProductName, item.product_name)
                .setText(R.id.tvPlayCount, item.play_count)
                .setText(R.id.tvVideoTime, item.video_time)
                .setText(R.id.tvProductPrice, LabelColorUtil.formatPriceTextColorSpannable(mContext, item.sale_price))
    }
}
