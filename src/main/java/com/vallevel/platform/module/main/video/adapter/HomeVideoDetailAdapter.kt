/*
 * Binds each VideoBean to a full-width looping video row with a cover image, price, collect toggle
 * and product title. A single shared option builder is reconfigured with the row's URL and
 * position, then built onto that row's player. Download, collect, buy and title taps are
 * registered as child clicks for the adapter's listener.
 */
package com.vallevel.platform.module.main.video.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.video.VideoBean
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.widgets.video.SampleCoverVideo

class HomeVideoDetailAdapter(mData: List<VideoBean>) : BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.tk_recycle_item_video_detial, mData) {

    /**
     * 是否需要静音
     */
    var needMute = false

    /**
     * One builder serves every row. getOptionBuilder mutates it, so each convert overwrites the
     * previous row's settings before build.
     */
    private var gsyVideoOptionBuilder = GSYVideoOptionBuilder()

    /**
     * Captured once, so both the cover load and its view stay square at the construction-time
     * width.
     */
    private val size = ScreenUtils.getScreenWidth()

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: VideoBean) {
        val videoPlayer = helper.getView<SampleCoverVideo>(com.totopi.platform.R.id.coverVideo)
        videoPlayer.findViewById<View>(R.id.fullscreen).visibility = View.GONE
        videoPlayer.findViewById<View>(R.id.layout_top).visibility = View.GONE

        videoPlayer.backButton.visibility = View.GONE

        val lp = videoPlayer.coverImage.layoutParams
        lp.width = ScreenUtils.getScreenWidth()
        lp.height = ScreenUtils.getScreenWidth()

        videoPlayer.coverImage.layoutParams = lp
        GlideUtil.loadNormalOssResize(mContext, item.product_img_url2, videoPlayer.coverImage, size, size)
        videoPlayer.initUIState()

        // layoutPosition, with TAG, lets the player manager tell which row is the playing one.
        getOptionBuilder(item.product_vedio_url, helper.layoutPosition).setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onPrepared(url: String?, vararg objects: Any) {
                super.onPrepared(url, *objects)
                // Mute is read from needMute at each prepare, so changing it affects the next
                // video that becomes ready. It is applied to the shared manager instance.
                GSYVideoManager.instance().setNeedMute(needMute)
            }
        }).build(videoPlayer)

        helper.setText(R.id.tvProductSalesPrice, mContext.getString(R.string.money_string, item.sale_price))

        val tvVideoCollection = helper.getView<TextView>(R.id.tvVideoDetailColl)

        // These ids fire the adapter's item child click listener rather than handling taps here.
        helper.addOnClickListener(R.id.tvVideoDetailDownload)
                .addOnClickListener(R.id.tvVideoDetailColl)
                .addOnClickListener(R.id.tvVideoDetailBuy)

        // Only a value of 1 shows the collected state; any other value shows the uncollected one.
        if (item.is_collect == 1) {
            helper.setText(R.id.tvVideoDetailColl, "已收藏")
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.tk_video_detail_collection_btn_selected)
            // setCompoundDrawables uses the drawable's existing bounds, so they are set here
            // first. The null check skips this if the drawable is missing.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvVideoCollection.setCompoundDrawables(null, drawable, null, null)
        } else {
            helper.setText(R.id.tvVideoDetailColl, "收藏")
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.tk_video_detail_collection_btn_normal)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvVideoCollection.setCompoundDrawables(null, drawable, null, null)
        }
        // Rendered as "itemnumber - name".
        helper.setText(R.id.tvVideoDetailProductName, "${item.product_itemnumber} - ${item.product_name}")
        helper.addOnClickListener(R.id.tvVideoDetailProductName)
    }

    fun getOptionBuilder(url: String, position: Int): GSYVideoOptionBuilder {
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setCacheWithPlay(true)
                .setUrl(url)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setLooping(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setBottomProgressBarDrawable(ContextCompat.getDrawable(mContext, R.drawable.custom_video_progress))
        return gsyVideoOptionBuilder
    }

}
