/*
 * Binds the home channel section: a two-column grid of channel items plus a vertical news ticker.
 * bindData first hides the section through HomeMainAdapter.toggleSpaceItemViewVisibility when
 * localData is null or its list is empty, and returns before touching any child views. Otherwise
 * it shows the item, wires the more link to the news center and fills the grid. Only after that
 * does it set up the banner from new_list, hiding just the banner when that list is empty.
 */
package com.vallevel.platform.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallevel.platform.R
import com.vallevel.platform.home.adapter.HomeMainAdapter
import com.vallevel.platform.home.data.bean.HomeChannelInfo
import com.vallevel.platform.home.data.bean.HomeNew
import com.vallevel.platform.home.data.bean.HomeViewInfo
import com.vallevel.platform.module.main.news.NewsCenterActivity
import com.vallevel.platform.module.main.news.NewsDetailActivity
import com.youth.banner.Banner

class HomeChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Child views are looked up once when the holder is created and reused on every bind.
     */
    val recyclerChannel: RecyclerView = itemView.findViewById(R.id.recyclerChannel)
    val banner: Banner<HomeNew, HomeNewsAdapter> = itemView.findViewById(R.id.newsBanner)
    val moreView: View = itemView.findViewById(R.id.tvMore)

    companion object {
        fun onCreateViewHolder(parent: ViewGroup): HomeChannelViewHolder {
            val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.home__recycler_home_channel, parent, false)
            return HomeChannelViewHolder(itemView)
        }

        fun bindData(holder: HomeChannelViewHolder, data: HomeViewInfo<HomeChannelInfo>) {
            val mData = data.localData
            if (mData != null) {
                if (!mData.list.isNullOrEmpty()) {
                    HomeMainAdapter.toggleSpaceItemViewVisibility(holder, true)
                } else {
                    HomeMainAdapter.toggleSpaceItemViewVisibility(holder, false)
                    return
                }
            } else {
                HomeMainAdapter.toggleSpaceItemViewVisibility(holder, false)
                return
            }

            holder.moreView.setOnClickListener {
                NewsCenterActivity.lunch(
                    holder.moreView.context
                )
            }
            // Set explicitly so the item is visible whatever state a previous bind left it in.
            holder.itemView.visibility = View.VISIBLE
            holder.recyclerChannel.layoutManager = GridLayoutManager(holder.recyclerChannel.context, 2)
            // The earlier check guarantees that list is non-null and non-empty here.
            holder.recyclerChannel.adapter = ChannelItemAdapter(mData.list!!)

            if (mData.new_list.isNullOrEmpty()) {
                holder.banner.visibility = View.GONE
                // Returning here skips the banner setup, so a hidden banner keeps whatever adapter
                // and listener it had before.
                return
            } else {
                holder.banner.visibility = View.VISIBLE
            }

            val adapter = HomeNewsAdapter(mData.new_list)

            // Rotates every 4000 ms vertically. A click opens NewsDetailActivity for the entry at
            // the reported position, read from mData.new_list rather than from the listener's data
            // argument.
            holder.banner.setAdapter(adapter).setLoopTime(4000).setOrientation(Banner.VERTICAL)
                .setUserInputEnabled(false) //不允许手动滑动
                .setOnBannerListener { data: Any?, position: Int? ->
                    NewsDetailActivity.lunch(
                        holder.banner.context,
                        mData.new_list[position!!].newsId.toLong()
                    )
                }
        }
    }
}
