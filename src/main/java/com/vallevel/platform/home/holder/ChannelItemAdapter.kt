/*
 * Shows a list of home-page channel rows, each with a left and a right half made of a picture, a
 * bold title and a title image. onCreateViewHolder inflates the row layout, ChannelViewHolder
 * finds its six views once, and onBindViewHolder fills them from mData and attaches click
 * listeners. Each listener passes one of the item's link fields to TkNavHelper.navToNativePage.
 */
package com.vallevel.platform.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.home.data.bean.HomeChannelItem
import com.vallevel.platform.module.main.TkNavHelper
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.GlideUtil

/**
 * 首页频道区域二级Adapter
 */
class ChannelItemAdapter(list: List<HomeChannelItem>) :
    RecyclerView.Adapter<ChannelItemAdapter.ChannelViewHolder>() {

    /**
     * Backing list read by getItemCount and by every bind; it is a public var, so a newly assigned
     * list only shows up once RecyclerView is told to rebind.
     */
    var mData = list

    /**
     * Looks up the six child views once per inflated row, so every later bind reuses them instead
     * of searching the view tree again.
     */
    class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val leftImage: ImageView = itemView.findViewById(R.id.leftImg)
        val rightImage: ImageView = itemView.findViewById(R.id.rightImg)
        val leftTv: TextView = itemView.findViewById(R.id.tvLeftTitle)
        val rightTv: TextView = itemView.findViewById(R.id.tvRightTitle)
        val leftTitleImage: ImageView = itemView.findViewById(R.id.ivLeftTitle)
        val rightTitleImage: ImageView = itemView.findViewById(R.id.ivRightTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home__recycler_home_channel_item, parent, false)
        return ChannelViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // Square size for images without a query part: a quarter of the screen width, e.g. a 1080
        // px screen gives 270, used as both width and height.
        val loadViewWidth = ScreenUtils.getScreenWidth() / 4
        // A URL that already contains "?" is loaded as given; any other URL first goes through
        // GlideUtil.getImageResize with the 270 by 270 size. The right image below follows the
        // same rule.
        if (mData[position].leftImg.contains("?")) {
            ImageLoader.load(holder.leftImage, mData[position].leftImg)
        } else {
            ImageLoader.load(
                holder.leftImage,
                GlideUtil.getImageResize(
                    mData[position].leftImg, loadViewWidth, loadViewWidth
                )
            )
        }
        if (mData[position].rightImg.contains("?")) {
            ImageLoader.load(holder.rightImage, mData[position].rightImg)
        } else {
            ImageLoader.load(
                holder.rightImage,
                GlideUtil.getImageResize(
                    mData[position].rightImg, loadViewWidth, loadViewWidth
                )
            )
        }
        // Every listener in this method returns early when AntiShakeUtils.isInvalidClick reports
        // true for the clicked view. Otherwise it reads mData at the position captured when this
        // row was bound.
        holder.leftImage.setOnClickListener {
            if (AntiShakeUtils.isInvalidClick(it)) return@setOnClickListener
            TkNavHelper.navToNativePage(holder.leftImage.context,mData[position].left_link_url.toString())
        }
        holder.rightImage.setOnClickListener {
            if (AntiShakeUtils.isInvalidClick(it)) return@setOnClickListener
            TkNavHelper.navToNativePage(holder.rightImage.context,mData[position].right_link_url.toString())
        }
        holder.leftTv.text = mData[position].left_title_text

        // The left title text and the left title image both open leftTitleLink; further down, the
        // right title image and right title text both open rightTitleLink.
        holder.leftTv.setOnClickListener {
            if (AntiShakeUtils.isInvalidClick(it)) return@setOnClickListener
            TkNavHelper.navToNativePage(holder.rightImage.context,mData[position].leftTitleLink.toString())
        }
        holder.leftTitleImage.setOnClickListener {
            if (AntiShakeUtils.isInvalidClick(it)) return@setOnClickListener
            TkNavHelper.navToNativePage(holder.rightImage.context,mData[position].leftTitleLink.toString())
        }

        // Bold is set on the paint on every bind, so a recycled row always draws both titles bold.
        holder.leftTv.paint.isFakeBoldText = true
        holder.rightTv.text = mData[position].right_title_text
        holder.rightTv.paint.isFakeBoldText = true
        ImageLoader.load(holder.leftTitleImage, mData[position].left_title_img)
        ImageLoader.load(holder.rightTitleImage, mData[position].right_title_img)
        holder.rightTitleImage.setOnClickListener {
            if (AntiShakeUtils.isInvalidClick(it)) return@setOnClickListener
            TkNavHelper.navToNativePage(holder.rightImage.context,mData[position].rightTitleLink.toString())
        }

        holder.rightTv.setOnClickListener {
            if (AntiShakeUtils.isInvalidClick(it)) return@setOnClickListener
            TkNavHelper.navToNativePage(holder.rightImage.context,mData[position].rightTitleLink.toString())
        }

    }

}
