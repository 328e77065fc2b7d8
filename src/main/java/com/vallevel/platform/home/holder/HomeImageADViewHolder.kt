/*
 * Lays out a horizontal row of advert images from a HomeADList inside a LinearLayout; each image
 * is a GifImageView and opens its link through TkNavHelper when tapped. bindData reads the
 * is_padding and is_margin flags, clears the row, applies 10dp side margins to the row when
 * margins are on, and counts how many 10dp gaps share the screen width. Each image then gets a
 * height from its share of the remaining width and its own aspect ratio. Its width is left to
 * LinearLayout weights equal to imageWidth.
 */
package com.vallevel.platform.home.holder

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.home.data.bean.HomeADList
import com.vallevel.platform.module.main.TkNavHelper
import com.vallevel.platform.utils.AntiShakeUtils

import pl.droidsonroids.gif.GifImageView

class HomeImageADViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun getParentView(): LinearLayout {
        return itemView.findViewById(R.id.parentView)
    }

    companion object {
        /**
         * The 10dp gap in pixels, computed once when the companion is initialised and shared by
         * the margin, padding and width calculations.
         */
        private val size = ConvertUtils.dp2px(10f)

        fun getSize(): Int {
            return size
        }

        fun onCreateViewHolder(parent: ViewGroup): HomeImageADViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.home__recycle_item_home_image_grid, parent, false)
            return HomeImageADViewHolder(itemView)
        }

        fun bindData(context: Context, holder: HomeImageADViewHolder, mData: HomeADList) {
            //处理权重
            val weights: MutableList<Float> = ArrayList()
            try {
                val weight = mData.style?.weight
                if (weight != null) {
                    if (weight.isNotEmpty()) {
                        val arr = weight.split(",")
                        for (s in arr) {
                            weights.add(s.toFloat())
                        }
                    }else{
                        Log.d("HomeImageADViewHolder", "weight value is empty")
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            //处理内边距
            var isHavePadding = false
            val HavePaddingFlag = 1
            try {
                // Only the value 1 turns padding on; any other value leaves it off.
                if (mData.is_padding == HavePaddingFlag) {
                    isHavePadding = true
                }
            } catch (exception: Exception) {
                isHavePadding = false
            }

            //处理外边距
            var isHaveMargin = false
            val HavePaddingFlag1 = 1
            try {
                // As with padding, only 1 turns the outer margins on.
                if (mData.is_margin == HavePaddingFlag1) {
                    isHaveMargin = true
                }
            } catch (exception: Exception) {
                isHaveMargin = false
            }
            holder.getParentView().removeAllViews()

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            val layoutParams = LinearLayout.LayoutParams(-1, -2)
            // Counts gaps: 2 for the outer margins plus one per image when padding is on.
            // With padding on, subtracting 1 below gives the gap count.
            var size1 = 2
            if (isHaveMargin) {
                layoutParams.setMargins(size, 0, size, 0)
            } else {
                size1 = 0
            }
            holder.getParentView().layoutParams = layoutParams

            //计算一个总权重
            var total = 0
            for (image in mData.list) {
                // total is the sum of all image widths, so each image's share below is imageWidth
                // / total.
                total += image.imageWidth.toInt()
                if (isHavePadding) size1++
            }

            // Example: with margins and padding on and 3 images, size1 = 2 + 3 = 5, so spaceSize =
            // 4 gaps: two outer margins and two between images.
            val spaceSize = if (isHavePadding) size1 - 1 else size1
            // Example: margins off, padding on, no images gives 0 - 1 = -1, which is clamped to 0.
            var spaceSizeIndex = if (spaceSize < 0) {
                0
            } else {
                spaceSize
            }

            var index = 0
            for (image in mData.list) {
                val imageView = GifImageView(holder.getParentView().context)
                imageView.setOnClickListener { v: View ->
                    if (AntiShakeUtils.isInvalidClick(v)) return@setOnClickListener
                    TkNavHelper.navToNativePage(imageView.context, image.link.toString())
                }
                // Example: a 1080px screen at density 3 (size 30px) with 4 gaps leaves 960px, so
                // images of width 1, 1 and 2 (total 4) get 240, 240 and 480px.
                val width = (ScreenUtils.getAppScreenWidth() - size * spaceSizeIndex) * (image.imageWidth.toFloat() / total)
                // Height keeps the image's aspect ratio: a 480px width with imageHeight 1 and
                // imageWidth 2 gives 240px.
                val height = width * image.imageHeight.toInt() / image.imageWidth.toFloat()
                // Width 0 with weight imageWidth lets LinearLayout split the row in the same
                // proportions that were used for the height.
                val layoutParams1 = LinearLayout.LayoutParams(0, height.toInt())
                layoutParams1.weight = image.imageWidth.toFloat()
                // The right margin goes on every image except the last, which produces the
                // between-image gaps counted above.
                if (isHavePadding && index < mData.list.size - 1) {
                    layoutParams1.setMargins(0, 0, size, 0)
                }
                imageView.layoutParams = layoutParams1
                imageView.setScaleType(ImageView.ScaleType.FIT_XY)
                imageView.setAdjustViewBounds(true)
                ImageLoader.loadTransition(context, imageView, image.imagePath,imageAdOp)
                holder.getParentView().addView(imageView)
                index++
            }
        }
        /**
         * Builds fresh options on each read, with full disk caching and memory caching left on.
         */
        private val imageAdOp: RequestOptions
            get() {
                val defaultOp =
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
                return defaultOp
            }
    }
}
