/*
 * Binds a RecyclerView list of live-stream entries of four kinds (section titles, a live player
 * card, previews and recordings) through BaseMultiItemQuickAdapter, which picks a layout from each
 * item's itemType and calls convert. convert casts the item to its data class and hands it to one
 * binder per kind. Each binder fills in text, loads covers and avatars through GlideUtil, and
 * rebuilds a row of product thumbnails from scratch on every bind. Sizes come from the screen
 * width, computed once when the adapter is built. Product taps and subscribe-checkbox clicks go
 * out through two optional listeners that callers set after construction.
 */
package com.vallevel.platform.adapter.main.videolive

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.Validator
import com.vallevel.platform.v2.repo.entity.videolive.LiveItemInfo
import com.vallevel.platform.v2.repo.entity.videolive.LivePlayInfo
import com.vallevel.platform.v2.repo.entity.videolive.LivePreViewData
import com.vallevel.platform.v2.repo.entity.videolive.LiveProductInfo
import com.vallevel.platform.v2.repo.entity.videolive.LiveRecordData
import com.vallevel.platform.v2.repo.entity.videolive.LiveTitleData

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Each item must report one of the four type constants below as its itemType and be the matching
 * data class, because convert casts on that basis.
 */
class VideoLiveDataAdapter(dataList: List<LiveItemInfo>) : BaseMultiItemQuickAdapter<LiveItemInfo, BaseViewHolder>(dataList) {

    //条目类型
    companion object {
        /**
         * Type 0 is also written as a bare literal in convertPreViewData, where it detects that
         * the next row is a section title.
         */
        const val VIDEO_LIVE_TITLE_TYPE = 0
        const val VIDEO_LIVE_PLAYER_TYPE = 1
        const val VIDEO_LIVE_PREVIEW_TYPE = 2
        const val VIDEO_LIVE_RECORD_TYPE = 3
    }

    /**
     * Called from player-card thumbnails with the tapped view, the card's data and a product. For
     * the total tile, that product is the third entry of productList.
     */
    interface OnProductClickListener {
        fun onClick(view: View, liveInfo: LivePlayInfo, productInfo: LiveProductInfo)
    }

    /**
     * Called on every click of a preview's subscribe checkbox. The checkbox and the
     * subscriber-count TextView are passed so the listener can update them; the adapter itself
     * never changes data.subscribe.
     */
    interface OnSubscribeCheckedChangeListener {
        fun onCheckedChange(checkBox: CheckBox, subscribeTextView: TextView, data: LivePreViewData)
    }

    //屏幕宽
    private val w = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20f)

    //半屏宽
    private val w2 = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(27f)) / 2

    //封面高
    private val h = ConvertUtils.dp2px(200f)
    /**
     * Both listeners stay null until their setters run. Click handlers read them at click time, so
     * a listener set later still reaches views that were already bound.
     */
    private var onProductClickListener: OnProductClickListener? = null
    private var onSubscribeCheckedChangeListener: OnSubscribeCheckedChangeListener? = null

    //一级界面的小容器尺寸
    private var playSmallImageSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)) / 11 * 2
    /**
     * On a 1080 px screen at density 3, playSmallImageSize is (1080−192)/11·2 = 160. This line
     * then gives 160·9/2+96 = 816, and the height is 816/3·2 = 544. Integer division truncates at
     * each step.
     */
    private var playImageWidth = playSmallImageSize * 9 / 2 + ConvertUtils.dp2px(32f)
    private var playImageHeight = playImageWidth / 3 * 2
    /**
     * Margins for player-card thumbnails are applied on the left, top and right, with no bottom
     * margin.
     */
    private var smallImgViewMargin = ConvertUtils.dp2px(6f)
    private var smallImgViewMarginTop = ConvertUtils.dp2px(5f)

    //普通直播的商品图片规格
    private var smallNormalImgViewSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f) - ConvertUtils.dp2px(27f)) / 6
    /**
     * At 1080 px and density 3, smallNormalImgViewSize is (1080−144−81)/6 = 142. Each preview or
     * record thumbnail gets this margin on its left, top and bottom, so the product row is set to
     * 142+12+12 = 166 px tall.
     */
    private var smallNormalImgViewMargin = ConvertUtils.dp2px(4f)

    /**
     * Preview and record items share one layout. Both binders therefore set the visibility of the
     * views that only one kind uses on every bind, otherwise a recycled row would keep the other
     * kind's state.
     */
    init {
        addItemType(VIDEO_LIVE_TITLE_TYPE, R.layout.tk_recycler_video_live_title_layout)
        addItemType(VIDEO_LIVE_PLAYER_TYPE, R.layout.tk_recycler_video_live_player_layout)
        addItemType(VIDEO_LIVE_PREVIEW_TYPE, R.layout.tk_recycler_video_live_normal_layout)
        addItemType(VIDEO_LIVE_RECORD_TYPE, R.layout.tk_recycler_video_live_normal_layout)
    }

    /**
     * The cast follows itemType alone. An item whose type does not match its class throws a
     * ClassCastException, and an itemType outside 0–3 leaves the row unbound.
     */
    override fun convert(holder: BaseViewHolder, item: LiveItemInfo) {
        when (item.itemType) {
            VIDEO_LIVE_TITLE_TYPE -> {
                convertTitle(holder, item as LiveTitleData)
            }
            VIDEO_LIVE_PLAYER_TYPE -> {
                convertPlayerData(holder, item as LivePlayInfo)
            }
            VIDEO_LIVE_PREVIEW_TYPE -> {
                convertPreViewData(holder, item as LivePreViewData)
            }
            VIDEO_LIVE_RECORD_TYPE -> {
                convertRecordData(holder, item as LiveRecordData)
            }
        }
    }

    /**
     * 转换回放布局
     */
    private fun convertRecordData(holder: BaseViewHolder, data: LiveRecordData) {
        //显示观看量， 隐藏预告直播的订阅量等
        holder.setGone(R.id.tvLiveWatchCount, true)
                .setGone(R.id.tvPreDate, false)
                .setGone(R.id.tvSubTitle, false)
                .setGone(R.id.tvLiveSubscribe, false)
                .setGone(R.id.chkSubscribe, false)
                .setGone(R.id.ivShadow, false)

        //视频封面
        val view: GifImageView = holder.getView(R.id.ivLiveCover)
        // A cover URL containing ".gif" is loaded through getImageGifResizeH with w2. Any other
        // cover goes through getImageFillResize with w2 and the 200 dp height h.
        if (data.liveCoverVertical.contains(".gif")) {
            GlideUtil.loadCenterCrop(mContext, GlideUtil.getImageGifResizeH(data.liveCoverVertical, w2), view)
            // A loopCount of 0 makes a GifDrawable repeat endlessly. The check only sees whatever
            // drawable is on the view at the moment this line runs.
            if (view.drawable is GifDrawable) {
                val gifDrawable = view.drawable as GifDrawable
                gifDrawable.loopCount = 0
            }
        } else {
            GlideUtil.loadCenterCrop(mContext, GlideUtil.getImageFillResize(data.liveCoverVertical, w2, h), view)
        }

        //主播头像
        val ivNickCover: ImageView = holder.getView(R.id.ivNickCover)
        // The avatar is requested at 20 dp square, with tk_video_live_head_default passed as the
        // fallback drawable.
        GlideUtil.loadLiveHead(mContext, GlideUtil.getImageFillResize(data.anchorHeadImgUrl, ConvertUtils.dp2px(20f), ConvertUtils.dp2px(20f)), ivNickCover, R.drawable.tk_video_live_head_default)

        //视频标题等
        holder.setText(R.id.tvLiveTitle, data.liveTitle)
                .setText(R.id.tvNickName, Validator.cutString(data.anchorName, 8))
                .setText(R.id.tvLiveWatchCount, DecimalUtil.getInstance().formatNumberUnit(data.watchCount) + "已观看")

        //商品信息合成自定义View
        val llVideoLiveNormalBottom = holder.getView<LinearLayout>(R.id.llVideoLiveNormalBottom)
        // The product row is rebuilt on every bind. Without this clear, a recycled holder would
        // keep the thumbnails of the item it showed before.
        llVideoLiveNormalBottom.removeAllViews()
        val lp = llVideoLiveNormalBottom.layoutParams
        lp.height = smallNormalImgViewSize + smallNormalImgViewMargin + smallNormalImgViewMargin
        llVideoLiveNormalBottom.layoutParams = lp
        val productCount = data.totalProductCount
        // The loop adds at most two thumbnails. With 5 products the row shows two images plus a
        // tile showing the total. With exactly 3 it shows all three images, with 1 or 2 only
        // those, and with 0 nothing.
        if (productCount >= 1) {
            var index = 0
            for (subinfo in data.productList) {
                if (index == 2) {
                    break
                }
                val imgView = createCardViewImage(subinfo.productImageUrl)
                llVideoLiveNormalBottom.addView(imgView)
                index++
            }
            if (productCount > 3) {
                val parentImgView = View.inflate(mContext, R.layout.tk_include_video_live_image_layout, null)
                val params = LinearLayout.LayoutParams(smallNormalImgViewSize, smallNormalImgViewSize)
                params.setMargins(smallNormalImgViewMargin, smallNormalImgViewMargin, 0, smallNormalImgViewMargin)
                parentImgView.layoutParams = params
                llVideoLiveNormalBottom.addView(parentImgView)
                val tvProductCount = parentImgView.findViewById<TextView>(R.id.tvProductCount)
                // The tile text uses totalProductCount, not productList's size.
                tvProductCount.text = mContext.getString(R.string.tk_video_live_normal_product_count, data.totalProductCount.toString())
            } else if (productCount == 3) {
                //当前商品数量为3个， 先添加第3个
                val imgView = createCardViewImage(data.productList[2].productImageUrl)
                llVideoLiveNormalBottom.addView(imgView)
            }
        }
    }

    /**
     * 转换预告布局
     */
    private fun convertPreViewData(holder: BaseViewHolder, data: LivePreViewData) {
        //显示预告直播数据
        holder.setGone(R.id.tvLiveWatchCount, false)
                .setGone(R.id.tvPreDate, true)
                .setGone(R.id.tvSubTitle, true)
                .setGone(R.id.tvLiveSubscribe, true)
                .setGone(R.id.chkSubscribe, true)

        //如果是游客， 隐藏订阅按钮
        if (CommonUtil.getInstance().isVisitor) {
            // Visitors get the subscribe checkbox hidden. Everyone else gets it shown, overriding
            // the chain above.
            holder.setGone(R.id.chkSubscribe, false)
        } else {
            holder.setGone(R.id.chkSubscribe, true)
        }

        //当前条目位置
        val lastPosition = holder.layoutPosition
        // positionType is read from the item, while lastPosition is read from the holder; both
        // feed the full-width test below.
        val view: GifImageView = holder.getView(R.id.ivLiveCover)

        //偶数位置且当前为最后一个或下一个为标题时，占满一行显示
        var isLastItem = false
        // A preview takes the full row when its positionType is even and it is either the last row
        // or followed by a title row. For example, positionType 2 at position 7, with row 8 a
        // title, is full width. positionType 3 never is.
        if ((lastPosition == (this.data.size - 1) && data.positionType % 2 == 0) || (data.positionType % 2 == 0 && (lastPosition + 1) < this.data.size && (this.data[lastPosition + 1] as LiveItemInfo).itemType == 0)) {
            isLastItem = true
        }
        // Clearing first keeps a recycled view from showing the previous cover while the new one
        // loads.
        view.setImageDrawable(null)

        val lp = view.layoutParams
        //占满一行时使用横版封面，否则使用竖版封面
        if (isLastItem) {
            lp.width = w
            // The tag holds the URL last loaded into this view. When it differs from the new URL,
            // the view is cleaned before loading. When the tag is unset or matches, the load goes
            // ahead directly.
            if (view.getTag(R.id.imageloader_uri) != null && view.getTag(R.id.imageloader_uri) != data.liveCoverTransverse) {
                GlideUtil.cleanView(mContext, view)
            }
            // A full-width row uses the landscape cover at width w; a half-width row uses the
            // portrait cover at w2. The container width is set to match.
            GlideUtil.load(mContext, GlideUtil.getImageGifResizeW(data.liveCoverTransverse, w), view)
            view.setTag(R.id.imageloader_uri, data.liveCoverTransverse)
        } else {
            lp.width = w2
            if (view.getTag(R.id.imageloader_uri) != null && view.getTag(R.id.imageloader_uri) != data.liveCoverVertical) {
                GlideUtil.cleanView(mContext, view)
            }
            GlideUtil.load(mContext, GlideUtil.getImageGifResizeW(data.liveCoverVertical, w2), view)
            view.setTag(R.id.imageloader_uri, data.liveCoverVertical)
        }

        if (view.drawable is GifDrawable) {
            val gifDrawable = view.drawable as GifDrawable
            gifDrawable.loopCount = 0
        }

        //主播头像
        val ivNickCover: ImageView = holder.getView(R.id.ivNickCover)
        GlideUtil.loadLiveHead(mContext, GlideUtil.getImageFillResize(data.anchorHeadImgUrl, ConvertUtils.dp2px(20f), ConvertUtils.dp2px(20f)), ivNickCover, R.drawable.tk_video_live_head_default)

        //视频标题等
        holder.setText(R.id.tvLiveTitle, data.liveTitle)
                .setText(R.id.tvNickName, Validator.cutString(data.anchorName, 8))

        //订阅状态
        holder.setChecked(R.id.chkSubscribe, data.subscribe == 0)
        // The box is checked when data.subscribe is 0, meaning not yet subscribed, and then reads
        // "开播提醒". Any other value unchecks it and shows "已订阅".
        if (data.subscribe == 0) {
            holder.setText(R.id.chkSubscribe, "开播提醒")
        } else {
            holder.setText(R.id.chkSubscribe, "已订阅")
        }

        //预告 订阅人数、播出时间等
        holder.setText(R.id.tvLiveSubscribe, DecimalUtil.getInstance().formatNumberUnit(data.subscribeCount) + "已订阅")
                .setText(R.id.tvPreDate, data.liveStartTime)

        //订阅监听器
        holder.getView<CheckBox>(R.id.chkSubscribe).setOnClickListener(object : View.OnClickListener {
            // The listener is replaced on each bind, so it always reports the data object bound
            // most recently to this holder.
            override fun onClick(view: View?) {
                if (onSubscribeCheckedChangeListener != null) {
                    val chk = view as CheckBox
                    val tv = holder.getView<View>(R.id.tvLiveSubscribe) as TextView
                    onSubscribeCheckedChangeListener!!.onCheckedChange(chk, tv, data)
                }
            }
        })

        //商品信息合成自定义View
        val llVideoLiveNormalBottom = holder.getView<LinearLayout>(R.id.llVideoLiveNormalBottom)
        llVideoLiveNormalBottom.removeAllViews()
        val lp2 = llVideoLiveNormalBottom.layoutParams
        lp2.height = smallNormalImgViewSize + smallNormalImgViewMargin + smallNormalImgViewMargin
        llVideoLiveNormalBottom.layoutParams = lp2
        val productCount = data.totalProductCount
        // A full-width row allows up to 2 as curCount, a half-width row up to 1. Zero or negative
        // counts pass through unchanged and skip the row entirely.
        val curCount = if (isLastItem) {
            if (productCount >= 2) 2 else productCount
        } else {
            if (productCount >= 1) 1 else productCount
        }

        if (curCount > 0) {
            var index = 0
            for (subinfo in data.productList) {
                val imgView = createCardViewImage(subinfo.productImageUrl)
                llVideoLiveNormalBottom.addView(imgView)
                // The break test runs after each add. With curCount 1 and five products, index 0
                // is added, then index 1 is added and the loop breaks, giving two images before
                // the total tile.
                if (index == curCount) {
                    break
                }
                index++
            }
            // Both branches append the total tile when there are more than 3 products. Only a
            // half-width row appends the third image when there are exactly 3.
            if (isLastItem) {
                //当前商品数量大于显示的数量， 直接添加一个合计View
                if (productCount > 3) {
                    val parentImgView = View.inflate(mContext, R.layout.tk_include_video_live_image_layout, null)
                    val params = LinearLayout.LayoutParams(smallNormalImgViewSize, smallNormalImgViewSize)
                    params.setMargins(smallNormalImgViewMargin, smallNormalImgViewMargin, 0, smallNormalImgViewMargin)
                    parentImgView.layoutParams = params
                    llVideoLiveNormalBottom.addView(parentImgView)
                    val tvProductCount = parentImgView.findViewById<TextView>(R.id.tvProductCount)
                    tvProductCount.text = mContext.getString(R.string.tk_video_live_normal_product_count, data.totalProductCount.toString())
                }
            } else {
                //当前商品数量大于显示的数量， 直接添加一个合计View
                if (productCount > 3) {
                    val parentImgView = View.inflate(mContext, R.layout.tk_include_video_live_image_layout, null)
                    val params = LinearLayout.LayoutParams(smallNormalImgViewSize, smallNormalImgViewSize)
                    params.setMargins(smallNormalImgViewMargin, smallNormalImgViewMargin, 0, smallNormalImgViewMargin)
                    parentImgView.layoutParams = params
                    llVideoLiveNormalBottom.addView(parentImgView)
                    val tvProductCount = parentImgView.findViewById<TextView>(R.id.tvProductCount)
                    tvProductCount.text = mContext.getString(R.string.tk_video_live_normal_product_count, data.totalProductCount.toString())
                } else if (productCount == 3) {
                    //当前商品数量为3个， 先添加第3个
                    val imgView = createCardViewImage(data.productList[2].productImageUrl)
                    llVideoLiveNormalBottom.addView(imgView)
                }
            }
        }
    }

    /**
     * 创建Carviview并添加image
     */
    private fun createCardViewImage(url: String): CardView {
        // The image and its CardView are both sized smallNormalImgViewSize square. The image has
        // no margins, while the card carries the left, top and bottom margins.
        val imgView = ImageView(mContext)
        val iv_lp = LinearLayout.LayoutParams(smallNormalImgViewSize, smallNormalImgViewSize)
        imgView.layoutParams = iv_lp
        // The trailing 0 is passed straight through to loadCenterCrop.
        GlideUtil.loadCenterCrop(mContext, GlideUtil.getImageFillResize(url, smallNormalImgViewSize, smallNormalImgViewSize), imgView, 0)
        val cv_lp = LinearLayout.LayoutParams(smallNormalImgViewSize, smallNormalImgViewSize)
        cv_lp.setMargins(smallNormalImgViewMargin, smallNormalImgViewMargin, 0, smallNormalImgViewMargin)
        // The card rounds corners by 2 dp and has zero elevation, so it clips the thumbnail
        // without drawing a shadow.
        return CardView(mContext).apply {
            layoutParams = cv_lp
            radius = ConvertUtils.dp2px(2f).toFloat()
            cardElevation = 0f
            maxCardElevation = 0f
            addView(imgView)
        }
    }

    /**
     * 设置订阅监听器
     */
    fun setOnSubscribeCheckedChangeListener(listener: OnSubscribeCheckedChangeListener) {
        // This setter accepts only a non-null listener, unlike setOnProductClickListener.
        this.onSubscribeCheckedChangeListener = listener
    }

    /**
     * 初始化标题布局
     */
    private fun convertTitle(holder: BaseViewHolder, data: LiveTitleData) {
        // A titleType other than 0, 1 or 2 leaves the text empty and the icon at the live default.
        var titleText = ""
        var titleIcon = R.drawable.tk_video_live_title_icon
        when (data.titleType) {
            0 -> {
                titleText = "直播中"
                titleIcon = R.drawable.tk_video_live_title_icon
            }
            1 -> {
                titleText = "直播预告"
                titleIcon = R.drawable.tk_video_live_pre_title_icon
            }
            2 -> {
                titleText = "精彩回放"
                titleIcon = R.drawable.tk_video_live_record_title_icon
            }
        }
        // The icon is set on every bind, because recycled title rows may have shown a different
        // section.
        holder.getView<ImageView>(R.id.ivThumb).setImageDrawable(ContextCompat.getDrawable(mContext, titleIcon))
        // tvTitle comes from the com.vallevel.ui module's R, not this app's.
        holder.setText(com.vallevel.ui.R.id.tvTitle, titleText)
    }

    /**
     * 转换顶部直播页面
     */
    private fun convertPlayerData(holder: BaseViewHolder, data: LivePlayInfo) {
        val view: GifImageView = holder.getView(R.id.ivLiveCover)
        val lp1 = view.layoutParams
        // The cover is forced to 816×544 in the 1080 px example, whatever size the layout file
        // declares.
        lp1.width = playImageWidth
        lp1.height = playImageHeight
        // The same tag check as in previews applies here. A cover URL that differs from the last
        // one loaded into this view triggers a clean first.
        if (view.getTag(R.id.imageloader_uri) != null && view.getTag(R.id.imageloader_uri) != data.liveCoverTransverse) {
            GlideUtil.cleanView(mContext, view)
            LogUtils.d("p1.liveCoverVertical  cleanView: " + GlideUtil.getImageGifResizeW(data.liveCoverTransverse, w2))
        }
        view.setTag(R.id.imageloader_uri, data.liveCoverTransverse)
        GlideUtil.loadCenterCrop(mContext, GlideUtil.getImageGifResizeW(data.liveCoverTransverse, w), view)
        if (view.drawable is GifDrawable) {
            val gifDrawable = view.drawable as GifDrawable
            gifDrawable.loopCount = 0
        }

        //覆盖层
        val rlCoverView = holder.getView<View>(R.id.rlCoverView)
        // The overlay is given exactly the cover's size so it lies over it.
        val lp2 = rlCoverView.layoutParams
        lp2.width = playImageWidth
        lp2.height = playImageHeight

        //主播相关数据
        val ivNickCover: ImageView = holder.getView(R.id.ivNickCover)
        GlideUtil.loadLiveHead(mContext, GlideUtil.getImageFillResize(data.anchorHeadImgUrl, ConvertUtils.dp2px(20f), ConvertUtils.dp2px(20f)), ivNickCover, R.drawable.tk_video_live_head_default)
        holder.setText(R.id.tvLiveTitle, data.liveTitle)
                .setText(R.id.tvNickName, Validator.cutString(data.anchorName, 8))
                .setText(R.id.tvVideoWatchCount, data.watchCount.toString() + "观看")

        //商品信息合成自定义View
        val linearLayout = holder.getView<LinearLayout>(R.id.rightLl)
        // Three thumbnail slots are filled. With more than 3 products, the first two are plain
        // images and the third is a tile showing product 3's image and the total. With 1–3
        // products, up to three plain images are added. With 0, three placeholders are added.
        linearLayout.removeAllViews()
        val productCount = data.totalProductCount
        if (productCount >= 1) {
            var index = 0
            for (subinfo in data.productList) {
                if (productCount > 3 && index == 2) {
                    val parentImgView = View.inflate(mContext, R.layout.tk_include_video_live_image_total_layout, null)
                    val params = LinearLayout.LayoutParams(playSmallImageSize, playSmallImageSize)
                    params.setMargins(smallImgViewMargin, smallImgViewMargin, smallImgViewMargin, 0)
                    parentImgView.layoutParams = params
                    linearLayout.addView(parentImgView)
                    val ivProduct = parentImgView.findViewById<ImageView>(R.id.ivProduct)
                    GlideUtil.loadCenterCrop(mContext, GlideUtil.getImageFillResize(subinfo.productImageUrl, playSmallImageSize, playSmallImageSize), ivProduct)
                    val tvProductCount = parentImgView.findViewById<TextView>(R.id.tvProductCount)
                    tvProductCount.text = mContext.getString(R.string.tk_video_live_product_count, data.totalProductCount.toString())
                    // A tap anywhere on the total tile reports the third product.
                    parentImgView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (onProductClickListener != null) {
                                onProductClickListener!!.onClick(parentImgView, data, subinfo)
                            }
                        }
                    })
                    break
                }
                val imgViewRl = RelativeLayout(mContext)
                val params = RelativeLayout.LayoutParams(playSmallImageSize, playSmallImageSize)
                params.setMargins(smallImgViewMargin, smallImgViewMargin, smallImgViewMargin, 0)
                imgViewRl.layoutParams = params
                val imgView = ImageView(mContext)
                val iv_lp = RelativeLayout.LayoutParams(playSmallImageSize, playSmallImageSize)
                imgView.layoutParams = iv_lp
                GlideUtil.loadCenterCrop(mContext, GlideUtil.getImageFillResize(subinfo.productImageUrl, playSmallImageSize, playSmallImageSize), imgView)
                imgViewRl.addView(imgView)
                val viewCover = View(mContext)
                viewCover.layoutParams = RelativeLayout.LayoutParams(playSmallImageSize, playSmallImageSize)
                // "#08000000" is ARGB for black at alpha 0x08 out of 0xFF, a very faint tint over
                // each thumbnail.
                viewCover.setBackgroundColor(Color.parseColor("#08000000"))
                imgViewRl.addView(viewCover)
                linearLayout.addView(imgViewRl)
                // Only the inner image takes clicks, not the RelativeLayout wrapper or the tint
                // view.
                imgView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (onProductClickListener != null) {
                            onProductClickListener!!.onClick(imgView, data, subinfo)
                        }
                    }
                })
                if (index == 2) {
                    break
                }
                index++
            }
        } else {
            // loadRectImage receives a null URL here, filling three fixed slots so an empty card
            // keeps its layout.
            for (i in 0..2) {
                val imgView = ImageView(mContext)
                val params = LinearLayout.LayoutParams(playSmallImageSize, playSmallImageSize)
                params.setMargins(smallImgViewMargin, smallImgViewMargin, smallImgViewMargin, 0)
                imgView.layoutParams = params
                GlideUtil.loadRectImage(mContext, null, imgView, playSmallImageSize)
                linearLayout.addView(imgView)
            }
        }
    }

    /**
     * Passing null clears the listener, and later taps then do nothing.
     */
    fun setOnProductClickListener(listener: OnProductClickListener?) {
        this.onProductClickListener = listener
    }
}
