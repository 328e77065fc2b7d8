/*
 * Feeds news items to a banner carousel, one page per `HomeNew`. Each page is inflated and forced
 * to fill the banner. It shows only the item's `newsTitle`.
 */
package com.vallevel.platform.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vallevel.platform.R
import com.vallevel.platform.home.data.bean.HomeNew
import com.youth.banner.adapter.BannerAdapter

class HomeNewsAdapter(list: List<HomeNew>) : BannerAdapter<HomeNew, HomeNewsAdapter.HomeNewHolder>(list) {
    class HomeNewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTv: TextView = view.findViewById(com.vallevel.ui.R.id.tvTitle)

    }

    /**
     * `parent!!` throws if the banner passes a null parent.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): HomeNewHolder {
        val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.home__recycler_new_info, parent, false)
        val layoutParams = itemView.layoutParams
        // The inflated layout's size is replaced with `MATCH_PARENT` in both directions so that
        // every page fills the banner.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        return HomeNewHolder(itemView)
    }

    override fun onBindView(holder: HomeNewHolder?, data: HomeNew?, position: Int, itemCount: Int) {
        // A null holder skips the bind entirely. Null data sets the text to null, which a
        // `TextView` shows as empty.
        holder?.titleTv?.text = data?.newsTitle
    }

}
