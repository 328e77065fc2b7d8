/*
 * Fills a home-screen grid cell from a HomeIconInfo. onCreateViewHolder inflates the cell, and
 * bindView clears the GridLayout, sizes it, sets its background and adds one inflated icon view
 * for each entry in data.list. Each icon's cell width comes from getViewSize, which splits the
 * screen width (less 20dp) evenly across the column count, while every icon image gets the same
 * width from imageSize. Tapping an icon passes its link to TkNavHelper unless AntiShakeUtils
 * reports the click as invalid.
 */
package com.vallevel.platform.home.holder

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.home.data.bean.HomeIconInfo
import com.vallevel.platform.module.main.TkNavHelper
import com.vallevel.platform.utils.AntiShakeUtils

class HomeCellViewHolder(itemView: View) : RecyclerView.ViewHolder(
    itemView
) {
    /**
     * Looks the grid up on every call; bindView calls it repeatedly rather than keeping a
     * reference.
     */
    fun getGirdView(): GridLayout {
        return itemView.findViewById(R.id.girdLayout)
    }


    companion object {
        fun onCreateViewHolder(parent: ViewGroup): HomeCellViewHolder {
            val itemView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.tkui_recycler_item_home_cell_view, parent, false)
            return HomeCellViewHolder(itemView)
        }

        fun bindView(context: Context, holder: HomeCellViewHolder, data: HomeIconInfo) {
            val count = data.rowNumber
            // Holders are recycled, so the previous icon views must be removed or a rebind would
            // append to the old set.
            holder.getGirdView().removeAllViews()
            // rowNumber becomes the column count, while the row count is fixed at 2.
            holder.getGirdView().columnCount = count
            holder.getGirdView().rowCount = 2
            if (data.background.isNotEmpty()) {
                ImageLoader.loadView(holder.getGirdView(), data.background)
            } else {
                // Clearing the background keeps a recycled holder from showing an earlier item's
                // image.
                holder.getGirdView().setBackground(null)
            }
            for (icon in data.list) {
                val itemView =
                    LayoutInflater.from(holder.getGirdView().context)
                        .inflate(R.layout.tkui_recycler_item_home_icon, null, false)
                itemView.layoutParams = ConstraintLayout.LayoutParams(
                    getViewSize(count),
                    ConvertUtils.dp2px(80f)
                )
                val tvIconName = itemView.findViewById<TextView>(R.id.tvIconName)
                val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
                tvIconName.text = icon.iconName
                // All icon images share one width from imageSize, whatever the column count.
                ivIcon.layoutParams.width = imageSize
                //处理文字颜色
                try {
                    // A null color leaves the layout's default text color; a string that
                    // Color.parseColor rejects falls back to white.
                    if (data.getColor() != null) {
                        tvIconName.setTextColor(Color.parseColor(data.getColor()!!))
                    }
                } catch (e: Exception) {
                    tvIconName.setTextColor(Color.parseColor("#ffffff"))
                    e.printStackTrace()
                }

                //处理图标
                ImageLoader.load(context, ivIcon, icon.iconPath, ImageLoader.getDefaultOp())
                holder.getGirdView().addView(itemView)
                itemView.setOnClickListener { v: View ->
                    if (AntiShakeUtils.isInvalidClick(v)) return@setOnClickListener
                    TkNavHelper.navToNativePage(itemView.context, icon.link.toString())
                }
            }
        }

        /**
         * Example: a 1080px screen at density 3 gives (1080 - 390 - 60) / 5 = 126px; the value is
         * recomputed on every read.
         */
        private val imageSize: Int
            get() {
                val screenWidth = ScreenUtils.getAppScreenWidth()
                val space = ConvertUtils.dp2px(20f)
                val textViewHotSpaceWidth = ConvertUtils.dp2px(130f)
                return (screenWidth - textViewHotSpaceWidth - space) / 5
            }

        /**
         * Example: a 1080px-wide screen at density 3 with count 4 gives (1080 - 60) / 4 = 255px
         * per icon cell.
         */
        private fun getViewSize(count: Int): Int {
            val screenWidth = ScreenUtils.getAppScreenWidth()
            val space = ConvertUtils.dp2px(20f)
            return (screenWidth - space) / count
        }
    }
}
