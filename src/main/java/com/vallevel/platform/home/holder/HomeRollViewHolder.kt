/*
 * Builds and fills a home row with a title, a "more" link and a horizontal icon list.
 * onCreateViewHolder inflates the row; bindData passes false to toggleSpaceItemViewVisibility and
 * stops when the icon list is empty, and otherwise shows the row, chooses a text or image title
 * and installs a fresh LinearLayoutManager and BaseQuickAdapter on every bind. The more link and
 * each icon click first go through AntiShakeUtils.isInvalidClick, then TkNavHelper.navToNativePage
 * receives the link as a string.
 */
package com.vallevel.platform.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.home.adapter.HomeMainAdapter.Companion.toggleSpaceItemViewVisibility
import com.vallevel.platform.home.data.bean.HomeIconRecommend
import com.vallevel.platform.home.data.bean.HomeIconRecommendInfo
import com.vallevel.platform.module.main.TkNavHelper
import com.vallevel.platform.utils.AntiShakeUtils

/**
 * Home section with a title (text or image), a "more" link and a sideways row of icons.
 */
class HomeRollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleImg: ImageView = itemView.findViewById(R.id.ivRollTitle)
    val titleText: TextView = itemView.findViewById(R.id.tvRollTitle)
    val moreText: TextView = itemView.findViewById(R.id.tvRollMore)
    val recycler: RecyclerView = itemView.findViewById(R.id.recyclerRoll)

    companion object {
        fun onCreateViewHolder(parent: ViewGroup): HomeRollViewHolder {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            return HomeRollViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home__recycler_home_roll, parent, false))
        }

        fun bindData(holder: HomeRollViewHolder, data: HomeIconRecommend) {
            if (data.getList().isEmpty()) {
                toggleSpaceItemViewVisibility(holder, false)
                // Nothing else on the holder is set for an empty list.
                return
            }
            toggleSpaceItemViewVisibility(holder, true)
            holder.titleText.visibility = if (data.isTextTitle()) View.VISIBLE else View.GONE
            holder.titleImg.visibility = if (data.isTextTitle()) View.GONE else View.VISIBLE
            // The text is set even when the image title is shown; only the two visibility lines
            // decide which one the user sees.
            holder.titleText.text = data.getTitleText()
            if (!data.isTextTitle()) ImageLoader.load(holder.titleImg, data.title_img)
            holder.moreText.text = data.getMoreText()
            // The click listener below is attached either way, but with no more_link the view is
            // GONE and cannot be tapped.
            holder.moreText.visibility = if (data.more_link == null) View.GONE else View.VISIBLE
            holder.moreText.setOnClickListener { v: View ->
                if (AntiShakeUtils.isInvalidClick(v)) return@setOnClickListener
                TkNavHelper.navToNativePage(v.context, data.more_link.toString())
            }
            // Replacing the layout manager and adapter on each bind means a recycled holder shows
            // only this row's icons.
            holder.recycler.layoutManager = LinearLayoutManager(holder.recycler.context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = object : BaseQuickAdapter<HomeIconRecommendInfo, BaseViewHolder>(R.layout.tkui_recycler_item_home_icon, data.getList()) {
                override fun convert(helper: BaseViewHolder, item: HomeIconRecommendInfo) {
                    helper.setText(R.id.tvIconName, item.title)
                    ImageLoader.load(helper.getView<ImageView>(R.id.ivIcon), item.img_url)
                }
            }
            adapter.setOnItemClickListener { _, v, position ->
                if (AntiShakeUtils.isInvalidClick(v)) return@setOnItemClickListener
                // The item is looked up again in data.getList() by adapter position, so the click
                // opens the same entry the adapter drew at that index.
                TkNavHelper.navToNativePage(v.context, data.getList()[position].link.toString())
            }
            holder.recycler.adapter = adapter
        }
    }
}
