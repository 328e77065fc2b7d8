/*
 * Shows the home page's banner carousel as one row of the home RecyclerView. onCreateViewHolder
 * inflates the row, and bindData then either hides the row through
 * HomeMainAdapter.toggleItemViewVisibility when there are no slides, or sets the row height, slide
 * adapter, indicator, autoplay, background and click handling. HomeBannerImageAdapter builds each
 * slide in code as a padded RelativeLayout holding a rounded CardView holding an ImageView.
 * BannerViewHolder finds that ImageView again by the id the adapter gave it. Clicks from all
 * banners pass through one shared ActionRecorder.
 */
package com.vallevel.platform.home.holder

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.vallevel.common.utils.ImageLoader
import com.vallevel.live.utils.ActionRecorder
import com.vallevel.platform.R
import com.vallevel.platform.home.adapter.HomeMainAdapter
import com.vallevel.platform.home.data.bean.BannerData
import com.vallevel.platform.home.data.bean.HomeBanner
import com.vallevel.platform.module.main.TkNavHelper
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator

class HomeBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val parentBannerView: RelativeLayout = itemView.findViewById(R.id.homeBannerParent)
    /**
     * Typed over BannerData with any BannerAdapter; bindData gives it a HomeBannerImageAdapter.
     */
    val banner: Banner<BannerData, BannerAdapter<BannerData, *>> = itemView.findViewById(R.id.homeBanner)

    companion object {

        // Lives in the companion object, so one recorder serves every banner holder and every
        // bind, keyed by "homeBanner".
        private val mActionRecorder = ActionRecorder();

        fun bindData(
            context: Context,
            holder: HomeBannerViewHolder,
            mBannerData: HomeBanner?,
        ) {
            // A null banner returns at once and leaves the holder's visibility and content as they
            // were.
            if (mBannerData == null) {
                return
            }

            if (mBannerData.bannerData.size > 0) {
                // 显示BannerView
                HomeMainAdapter.toggleItemViewVisibility(holder, true, false)

                // 设置banner的高度
                val screenWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20f)
                // Keeps a 355:135 width-to-height ratio. Example: a 1080 px screen at 3x density
                // loses 60 px, leaving 1020; 1020 / 355 * 135 ≈ 387.9, which toInt cuts to 387.
                val realHeight = screenWidth / 355f * 135
                // The added 16 dp (48 px at 3x, giving 435 px in the example) equals the 8 dp top
                // and bottom padding of each slide, so the card inside keeps the 355:135 shape.
                holder.itemView.layoutParams.height = realHeight.toInt() + ConvertUtils.dp2px(16f)

                // 设置轮播图adapter（尽管只有一个数据也做了兼容）
                holder.banner.setAdapter(HomeBannerImageAdapter(mBannerData.bannerData))
                val indicator = CircleIndicator(holder.parentBannerView.context)
                holder.banner.setIndicator(indicator)
                holder.banner.setIndicatorSelectedColor(Color.parseColor("#ffffff"))
                // Autoplay runs only with two or more slides; a single slide is stopped so it
                // stays still.
                if (mBannerData.bannerData.size > 1) {
                    holder.banner.start()
                } else {
                    holder.banner.stop()
                }

                // 轮播图背景
                if (mBannerData.bannerBg.isNullOrEmpty().not()) {
                    ImageLoader.loadView(context, holder.parentBannerView, mBannerData.bannerBg)
                } else {
                    // Clearing the background stops a recycled row from showing a background set
                    // on an earlier bind.
                    holder.parentBannerView.background = null
                }

                // 轮播图监听
                holder.banner.setOnBannerListener { _: Any?, position: Int ->
                    if (mActionRecorder.shouldHandleAction("homeBanner")) {
                        TkNavHelper.navToNativePage(holder.banner.context,mBannerData.bannerData[position].link.toString())
                    }
                }

            } else {
                // 隐藏BannerView
                HomeMainAdapter.toggleItemViewVisibility(holder, false, false)
            }
        }

        fun onCreateViewHolder(parent: ViewGroup): HomeBannerViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.tkui_recycler_item_home_banner, parent, false)
            return HomeBannerViewHolder(view)
        }
    }

    /**
     * 首页面轮播图自定义顶部样式
     */
    class HomeBannerImageAdapter(mData: List<BannerData>) :
        BannerAdapter<BannerData, HomeBannerImageAdapter.BannerViewHolder>(mData) {

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            // 中间的视图
            val centerView = ImageView(parent.context).apply {
                // BannerViewHolder finds the image by this id, so the two must stay the same.
                id = R.id.imageloader_uri
            }

            // 圆角卡片容器
            val roundCardView = CardView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            centerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // FIT_XY stretches the image to fill the card on both axes without keeping its own
            // aspect ratio.
            centerView.scaleType = ImageView.ScaleType.FIT_XY

            // 设置圆角卡片容器的圆角半径
            roundCardView.radius = ConvertUtils.dp2px(10f).toFloat()

            // 将中间视图添加到圆角卡片容器中
            roundCardView.addView(centerView)

            val relativeLayout = RelativeLayout(parent.context).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                val dp10 = ConvertUtils.dp2px(10f)
                val dp8 = ConvertUtils.dp2px(8f)
                // The 10 dp left and right padding adds up to the 20 dp that bindData takes off
                // the screen width when it works out the height.
                setPadding(dp10, dp8, dp10, dp8)
            }
            relativeLayout.addView(roundCardView)

            return BannerViewHolder(relativeLayout)
        }

        override fun onBindView(holder: BannerViewHolder, data: BannerData, position: Int, size: Int) {
            // Glide.with(view) ties the request to that view's lifecycle, and into() on a recycled
            // slide's ImageView replaces any request still pending for it.
            Glide.with(holder.imageView).load(data.bannerImgUrl).into(holder.imageView) // Glide 方式
        }

        class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var imageView: ImageView = view.findViewById(R.id.imageloader_uri)
        }
    }

}
