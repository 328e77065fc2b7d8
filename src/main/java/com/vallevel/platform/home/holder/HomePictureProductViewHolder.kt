/*
 * Binds a home-feed row made of a full-width background image and a `HomeAutoImageView` carousel
 * of product pictures. When the section or its list is missing, the row is collapsed and nothing
 * is bound. Selecting a carousel page parses the section's `link` into a `TkNavParamInfo`, adds
 * that product's item number and navigates with it. Tapping the background navigates with the
 * `link` string as it is. The background image is requested resized to the screen width.
 */
package com.vallevel.platform.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.common.utils.ImageLoader
import com.vallevel.common.utils.OSSUtils
import com.vallevel.platform.R
import com.vallevel.platform.bean.push.TkNavParamInfo
import com.vallevel.platform.home.adapter.HomeMainAdapter.Companion.toggleSpaceItemViewVisibility
import com.vallevel.platform.home.data.bean.HomePicture
import com.vallevel.platform.home.data.bean.HomeViewInfo
import com.vallevel.platform.home.data.bean.PicProduct
import com.vallevel.platform.home.utils.AutoImageEngine
import com.vallevel.platform.module.main.TkNavHelper
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.ui.widgets.HomeAutoImageView

class HomePictureProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val autoImage: HomeAutoImageView = itemView.findViewById(R.id.ivProduct)
    val ivBackground: ImageView = itemView.findViewById(R.id.ivBackground)

    companion object {
        fun onCreateViewHolder(parent: ViewGroup): HomePictureProductViewHolder {
            return HomePictureProductViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.home__recycler_home_picture_product, parent, false)
            )
        }

        // Every bind replaces the listeners and the data source, so a recycled row reflects only
        // the current section.
        fun bindData(holder: HomePictureProductViewHolder, data: HomeViewInfo<HomePicture>) {
            val localData = data.localData

            if (localData == null || localData.list.isNullOrEmpty()) {
                toggleSpaceItemViewVisibility(holder, false)
                return
            } else {
                toggleSpaceItemViewVisibility(holder, true)
            }

            // The listener captures `localData`, so later selections use the section from this
            // bind.
            holder.autoImage.setOnPageSelectedListener(object : HomeAutoImageView.OnPageSelectedListener {
                override fun onPageSelected(v: View, position: Int) {
                    if (AntiShakeUtils.isInvalidClick(v)) return
                    // The link is parsed anew on each selection, so the product number set below
                    // never carries over to another selection.
                    val navParamInfo = GsonUtil.getInstance().fromJson(localData.link.toString(), TkNavParamInfo::class.java)
                    // Positions beyond the list are ignored and do not navigate.
                    if (position < localData.list.size) {
                        // Each list element must be a `PicProduct`; any other type makes this cast
                        // throw.
                        navParamInfo.product_itemnumber = (localData.list[position] as PicProduct).productItemNumber
                        TkNavHelper.navToNativePage(holder.ivBackground.context, GsonUtil.getInstance().toJson(navParamInfo))
                    }

                }


            })
            // The engine is attached before the data source is given, as the chained calls
            // require.
            holder.autoImage.loadImageEngine(AutoImageEngine())
                .updateDataSource(localData.list)

            holder.ivBackground.setOnClickListener {
                if (AntiShakeUtils.isInvalidClick(it)) return@setOnClickListener
                // Unlike the carousel, this passes `link` unchanged, so no product number is
                // added.
                TkNavHelper.navToNativePage(holder.ivBackground.context, localData.link.toString())
            }

            // The background URL goes through `OSSUtils.resizeLiftGifByWidth` with the screen
            // width before `ImageLoader.loadTransition` loads it with the default options.
            ImageLoader.loadTransition(
                holder.ivBackground.context, holder.ivBackground,
                OSSUtils.resizeLiftGifByWidth(localData.background, ScreenUtils.getScreenWidth()), ImageLoader.getDefaultOp()
            )


        }
    }
}
