/*
 * Builds a shareable live-room card: a title, up to three product tiles plus a total tile, a QR
 * code for the link, the anchor's head and name, and an optional cover. setShareLiveRoomData fills
 * the views and starts each image load through the injected engine, so the engine and listener
 * must be set before it. Each finished or failed load calls updateLoader, which notifies the
 * listener once the expected count is reached. createShareBitmap then renders the laid-out card
 * into a bitmap.
 */
package com.vallevel.platform.widgets.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.vallevel.platform.R
import com.vallevel.platform.bean.share.ShareLiveRoomInfo
import com.vallevel.platform.utils.EncodingUtils
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.Validator
import com.vallevel.platform.utils.imageloader.TkCustomImageEngine
import com.vallevel.live.widget.CircleImageView
import com.vallevel.platform.wxapi.WxUtil

class ShareVideoLiveView : FrameLayout {
    companion object {
        /**
         * Computed once when the class is first used; a tile is 17% of the screen width, e.g. 183
         * px on a 1080 px wide screen.
         */
        private var shareImageSize = (ScreenUtils.getScreenWidth() * 0.17).toInt()
        private var shareImageMargin = ConvertUtils.dp2px(5F)
        private var qrCodeSize = ConvertUtils.dp2px(50F)
    }

    private var onShareImageLoaderListener: OnShareImageLoaderListener? = null
    /**
     * Finished or failed loads since the last setShareLiveRoomData, compared against
     * imageIndexCount.
     */
    private var loadCount = 0
    /**
     * Expected number of loads for the current data; briefly holds the capped product count while
     * being computed.
     */
    private var imageIndexCount = 0
    private val mContext: Context = context
    private var imageEngine: TkCustomImageEngine? = null

    private val productImageList: MutableList<View> = mutableListOf()
    private var shareLiveRoomInfo: ShareLiveRoomInfo? = null
    private lateinit var shareImageParentView: LinearLayout
    private lateinit var ivAuthorHead: CircleImageView
    private lateinit var tvAuthorName: TextView
    private lateinit var ivQrCode: ImageView
    private lateinit var ivLiveRoomCover: ImageView
    private lateinit var tvTitle: TextView

    constructor(context: Context) : super(context, null)

    init {
        initView()
    }

    fun setTkCustomImageEngine(imageEngine: TkCustomImageEngine?) {
        this.imageEngine = imageEngine
    }

    fun setShareLiveRoomData(shareLiveRoomInfo: ShareLiveRoomInfo?) {
        this.shareLiveRoomInfo = shareLiveRoomInfo
        if (shareLiveRoomInfo != null) {
            tvTitle.text = shareLiveRoomInfo.title
            loadCount = 0
            // Capped at four here only so that lastPicPath takes the fourth image when there are
            // four or more.
            imageIndexCount = if (shareLiveRoomInfo.productImgList.size > 4) 4 else shareLiveRoomInfo.productImgList.size
            // The total tile reuses the last of the first (up to four) product images; with none it
            // loads an empty path.
            val lastPicPath = shareLiveRoomInfo.productImgList.getOrElse(imageIndexCount - 1) { "" }
            // Three product tiles at most plus the total tile. Example: six products and a
            // background give 4, then 3+1=4, +1 head = 5, +1 cover = 6; with no products it is
            // 0+1+1 = 2.
            imageIndexCount = minOf(imageIndexCount, 3) + 1//加上等于几个数量啊
            imageIndexCount += 1//加上头像
            if (shareLiveRoomInfo.backgroundImg.isNotEmpty()) {
                imageIndexCount += 1
                // The cover is loaded without the tile resize used by loadImageData.
                loadCoverImageData(
                    shareLiveRoomInfo.backgroundImg,
                    0,
                    ivLiveRoomCover
                )
            }

            // Clearing first keeps repeated calls from stacking old tiles.
            productImageList.clear()
            shareImageParentView.removeAllViews()
            var index = 0
            shareLiveRoomInfo.productImgList.forEach {
                // Once index reaches 3 it stops changing, so every later image is skipped as well,
                // matching the three-tile cap counted above.
                if (index != 3) {
                    // The first tile has no left margin; the rest are spaced by shareImageMargin.
                    val iv = createNormalImage(if (index == 0) 0 else shareImageMargin)
                    loadImageData(it, 0, iv)
                    productImageList.add(iv)
                    shareImageParentView.addView(iv)
                    index += 1
                } else {
                    return@forEach
                }

            }

            val lastView =
                inflate(mContext, R.layout.include_tk_share_live_room_product_total, null)
            lastView.findViewById<TextView>(R.id.tvProductCount).text =
                shareLiveRoomInfo.productTotal.toString() + "件"
            val iv: ImageView = lastView.findViewById(R.id.tvProductLast)
            val layoutParams =
                LinearLayout.LayoutParams(shareImageSize, shareImageSize)
            layoutParams.setMargins(shareImageMargin, 0, 0, 0)
            lastView.layoutParams = layoutParams
            // Counted among the expected loads even when the path is empty.
            loadImageData(lastPicPath, 0, iv)
            productImageList.add(lastView)
            shareImageParentView.addView(lastView)


            //setup qrcode
            ivQrCode.setImageBitmap(
                EncodingUtils.createQRCodeBitmap(
                    shareLiveRoomInfo.link, qrCodeSize,
                    qrCodeSize
                )
            )
            loadImageData(
                shareLiveRoomInfo.anchorImg, R.drawable.tk_video_live_head_default, ivAuthorHead
            )
            tvAuthorName.text = Validator.cutString(shareLiveRoomInfo.anchorName, 8)
        }
    }

    private fun loadCoverImageData(
        imageUrlPath: String,
        placeholder: Int,
        imageView: ImageView
    ) {
        imageEngine?.loadImage(imageUrlPath, placeholder, imageView, object :
            CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                imageView.setImageDrawable(null)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                updateLoader()
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                imageView.setImageBitmap(resource)
                // A ready bitmap or a failed load counts toward completion.
                updateLoader()
            }

        })
    }

    /**
     * Product and head images pass through GlideUtil.getImageFillResize with the tile size before
     * loading.
     */
    private fun loadImageData(imageUrlPath: String, placeholder: Int, imageView: ImageView) {
        loadCoverImageData(
            GlideUtil.getImageFillResize(
                imageUrlPath,
                shareImageSize, shareImageSize
            ),
            placeholder, imageView
        )
    }

    private fun initView() {
        val view = inflate(context, R.layout.include_share_video_live_view, this)

        shareImageParentView = view.findViewById(R.id.llShareImgView)

        ivAuthorHead = view.findViewById(R.id.ivAuthorHead)
        tvAuthorName = view.findViewById(R.id.tvAuthorName)
        ivQrCode = view.findViewById(R.id.ivShareVideoLiveQrCode)
        ivLiveRoomCover = view.findViewById(R.id.ivLiveRoomCover)
        tvTitle = view.findViewById(R.id.tvShareTitle)
        // shareLiveRoomInfo is still null during construction, so this does nothing.
        setShareLiveRoomData(shareLiveRoomInfo)
    }


    private fun updateLoader() {
        loadCount += 1
        // Fires only when the count equals the expected total; with no imageEngine set, no load
        // runs and it never fires.
        if (loadCount == imageIndexCount) {
            onShareImageLoaderListener?.onImageLoaderComplete()
        }
    }

    /**
     * 创建一个普通商品View
     */
    private fun createNormalImage(margin: Int): ImageView {
        val itemView = ImageView(mContext)
        val layoutParams = LinearLayout.LayoutParams(shareImageSize, shareImageSize)
        layoutParams.setMargins(margin, 0, 0, 0)
        itemView.layoutParams = layoutParams
        return itemView
    }

    /**
     * 生成bitmap图
     */
    fun createShareBitmap(): Bitmap {
        // Must run after layout: Bitmap.createBitmap throws IllegalArgumentException for zero
        // width or height.
        val width = width
        val childCount = childCount
        var height = 0
        // Height is the sum of the direct children's heights; white backgrounds keep transparent
        // areas white in the image.
        for (i in 0 until childCount) {
            height += getChildAt(i).height
            getChildAt(i).setBackgroundColor(Color.WHITE)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        draw(canvas)
        // The rendered bitmap goes through WxUtil.bmpToCompress with 500, and that result is
        // returned.
        return WxUtil.bmpToCompress(bitmap, 500)
    }

    fun setOnShareImageLoaderListener(onShareImageLoaderListener: OnShareImageLoaderListener) {
        this.onShareImageLoaderListener = onShareImageLoaderListener
    }

    interface OnShareImageLoaderListener {
        fun onImageLoaderComplete()
    }

}
