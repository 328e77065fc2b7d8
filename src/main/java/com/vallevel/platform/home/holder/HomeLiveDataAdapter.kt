/*
 * Shows a horizontal list of live-stream cards, each with a cover image, a title and one state tag
 * chosen by `liveState`. The layout depends on how many items there are. A single item spans the
 * full width with its landscape cover at 16:9. Several items split the screen width equally and
 * use the portrait cover at a fixed height. Tapping a card puts the item's `liveId` into a
 * `TkNavParamInfo`, encodes it as JSON and passes it to `TkNavHelper` for navigation.
 */
package com.vallevel.platform.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.bean.push.TkNavParamInfo
import com.vallevel.platform.home.data.bean.LiveInfo
import com.vallevel.platform.module.main.TkNavHelper
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.webservice.utils.JsonUtil

import pl.droidsonroids.gif.GifImageView

 /**
  * `mData` is read directly for both the count and each bind, and `getItemCount` is also what
  * decides between the single and multi-item layouts.
  */
 internal class HomeLiveDataAdapter(private var mData: List<LiveInfo>) : RecyclerView.Adapter<HomeLiveDataAdapter.LiveHolder>() {
    /**
     * Looks up each child view once per inflated row, so that binding only has to assign values.
     */
    class LiveHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val liveThumbImg: GifImageView = itemView.findViewById(R.id.ivLiveThumb)
        val liveTitleTv: TextView = itemView.findViewById(R.id.tvLiveTitle)
        val parentView: View = itemView.findViewById(R.id.parentCard)


        val livingView: View = itemView.findViewById(R.id.llLiveTagView)
        val preViw: View = itemView.findViewById(R.id.tvLivePreTag)
        val backView: View = itemView.findViewById(R.id.tvLiveBackTag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveHolder {
        return LiveHolder(LayoutInflater.from(parent.context).inflate(R.layout.home__recycler_home_live_detail_info, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The click listener is set again on every bind, so a recycled row always navigates to the
     * item it currently shows.
     */
    override fun onBindViewHolder(holder: LiveHolder, position: Int) {
        holder.itemView.setOnClickListener {
            val navInfo = TkNavParamInfo()
            navInfo.businessType = 18
            navInfo.liveId = mData[position].liveId
            val view = it
            // The click is dropped here when it comes too soon after a previous one; the
            // navigation object built above is then thrown away.
            if (AntiShakeUtils.isInvalidClick(view)) {
                return@setOnClickListener
            }

            TkNavHelper.navToNativePage(holder.itemView.context, JsonUtil.encode(navInfo))
        }


        holder.apply {
            val layoutParams = liveThumbImg.layoutParams
            // Example: with a screen width of 1080 px and 40dp equal to 120 px, the height is
            // (1080 - 120) / 16 * 9 = 60 * 9 = 540. Integer division happens before the multiply,
            // so the height is always a multiple of 9.
            if (itemCount == 1) {
                // The cover URL is stored in the view's tag under `home__image_loader_id` before
                // `ImageLoader` is called.
                liveThumbImg.setTag(R.id.home__image_loader_id, mData[position].live_cover_transverse)
                layoutParams.height = (ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(40f)) / 16 * 9
                itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                ImageLoader.load(liveThumbImg, mData[position].live_cover_transverse)
            } else {
                liveThumbImg.setTag(R.id.home__image_loader_id, mData[position].live_cover_vertical)
                // The next line splits the width among all cards, leaving 40dp of margin plus a
                // 10dp gap between neighbours. Example: 1080 px wide, 40dp = 120 px, 10dp = 30 px,
                // 3 items gives (1080 - 120 - 60) / 3 = 300 px per card.
                layoutParams.height = ConvertUtils.dp2px(126f)

                (itemView.layoutParams as RecyclerView.LayoutParams).width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f) - ConvertUtils.dp2px(10f) * (itemCount - 1)) / itemCount
                ImageLoader.load(liveThumbImg, mData[position].live_cover_vertical)
            }

            liveTitleTv.text = mData[position].liveTitle

            // All tags are hidden first because rows are recycled; any `liveState` other than 1, 2
            // or 3 therefore shows no tag.
            livingView.visibility = View.GONE
            preViw.visibility = View.GONE
            backView.visibility = View.GONE
            when (mData[position].liveState) {
                //直播预告
                1 -> {
                    preViw.visibility = View.VISIBLE
                }

                //直播中
                2 -> {
                    livingView.visibility = View.VISIBLE
                }

                //回放
                3 -> {
                    backView.visibility = View.VISIBLE
                }
            }
        }

    }
}
