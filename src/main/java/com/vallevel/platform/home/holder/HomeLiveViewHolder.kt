/*
 * Binds the home-feed section that holds live streams. When the section has no data, the row is
 * collapsed through `toggleSpaceItemViewVisibility` and nothing else is bound. Otherwise it sets
 * up the open-live button and loads the section's title image. It also fills an inner horizontal
 * `RecyclerView` with a new `HomeLiveDataAdapter` over the section's list.
 */
package com.vallevel.platform.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.home.adapter.HomeMainAdapter.Companion.toggleSpaceItemViewVisibility
import com.vallevel.platform.home.data.bean.HomeLive
import com.vallevel.platform.home.data.bean.HomeViewInfo
import com.vallevel.platform.v2.ui.videolive.VideoLiveActivity

/**
 * Holds the inner list, the title image and the open-live button of one live section row.
 */
class HomeLiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val recycler: RecyclerView = itemView.findViewById(R.id.recyclerLive)
    val titleImg: ImageView = itemView.findViewById(R.id.ivTitle)
    val parentView: View = itemView.findViewById(R.id.parentView)

    val openLiveTv: View = itemView.findViewById(R.id.tvOpenLive)


    companion object {
        fun onCreateViewHolder(parent: ViewGroup): HomeLiveViewHolder {
            return HomeLiveViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home__recycler_home_live, parent, false))
        }

        // Must be called on every bind: the inner adapter, the layout manager and the click
        // listener are all set again each time.
        fun bindData(holder: HomeLiveViewHolder, homeLive: HomeViewInfo<HomeLive>) {
            val currentLive = homeLive.localData

            // The item must carry RecyclerView layout params
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // A missing section and an empty list are treated the same way: the row is collapsed
            // and binding stops.
            if (currentLive == null || currentLive.list.isNullOrEmpty()) {
                toggleSpaceItemViewVisibility(holder, false)
                return
            }
            toggleSpaceItemViewVisibility(holder, true)



            holder.openLiveTv.setOnClickListener {
                VideoLiveActivity.lunch(holder.openLiveTv.context,"")
            }

            if (currentLive.list.isNullOrEmpty()) {
                holder.itemView.visibility = View.GONE
                return
            }
            holder.itemView.visibility = View.VISIBLE

            // A new adapter is built on every bind and takes the list as it is given, so it always
            // matches the current section.
            val adapter = HomeLiveDataAdapter(currentLive.list)

            holder.recycler.layoutManager = LinearLayoutManager(holder.recycler.context, LinearLayoutManager.HORIZONTAL, false)
            holder.recycler.adapter = adapter

            // The title URL is stored under the same tag key that the cards use before loading.
            holder.titleImg.setTag(R.id.home__image_loader_id, currentLive.title_url)



            ImageLoader.load(holder.titleImg, currentLive.title_url)

            // Decorations stay on the inner `RecyclerView` across rebinds; without this check,
            // every bind would add another `LiveItemDecoration` and stack the spacing.
            if (holder.recycler.itemDecorationCount == 0) {
                holder.recycler.addItemDecoration(LiveItemDecoration())
            }
        }
    }
}
