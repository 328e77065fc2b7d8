/*
 * Renders one sticky row of equal-width tabs from mData.localData. Each tab shows either its title
 * text or a selected or unselected image, with a subtitle below. Tab views are inflated once into
 * tabViewLayoutList, and later binds reuse them and only restyle them. A click restyles the old
 * and new tab through resetTabState and passes the chosen HomeTabDetailInfo to the listener.
 * selectedPosition keeps the highlighted tab across rebinds.
 */
package com.vallevel.platform.home.vlayoutadapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.home.data.bean.HomeTabDetailInfo
import com.vallevel.platform.home.data.bean.HomeTabInfo
import com.vallevel.platform.home.data.bean.HomeViewInfo

class HomeTabProductAdapter(private val mData: HomeViewInfo<HomeTabInfo>) : DelegateAdapter.Adapter<HomeTabProductAdapter.VHomeTabProductHolder>() {
    private var onHomeTabSelectedListener: OnHomeTabSelectedListener? = null
    /**
     * Captured once at construction; binding asserts that it is non-null.
     */
    private val data = mData.localData
    private var isInit:Boolean = false
    /**
     * Index of the highlighted tab, used for both tabViewLayoutList and tab_list.
     */
    private var selectedPosition = 0

    fun setOnHomeTabSelectedListener(listener: OnHomeTabSelectedListener) {
        this.onHomeTabSelectedListener = listener
    }

    /**
     * Lazy, so every call to onCreateLayoutHelper returns the same sticky helper.
     */
    private val mStickyLayoutHelper: StickyLayoutHelper by lazy {
        StickyLayoutHelper()
    }

    interface OnHomeTabSelectedListener {
        fun onTabChangeData(indexData: HomeTabDetailInfo)
    }

    class VHomeTabProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagLayout = itemView.findViewById<LinearLayout>(R.id.homeTabView)
    }

    /**
     * Cached tab views in tab_list order, where entry i carries tag i; resetTabState indexes into
     * it directly.
     */
    private val tabViewLayoutList = mutableListOf<View>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHomeTabProductHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.home__recycler_home_tab_layout, parent, false)
        return VHomeTabProductHolder(itemView)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mStickyLayoutHelper
    }

    /**
     * The whole tab row is a single item of the sticky section.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: VHomeTabProductHolder, position: Int) {
        LogUtils.d(data)

        initTabLayoutCustomView(
            holder.tagLayout,
            data!!,
            selectedPosition
        )
    }

    /**
     * Restyles only the old tab and the new tab, and selecting the current tab again changes
     * nothing. For example, moving from 0 to 2 gives view 0 the unselected style and view 2 the
     * selected style.
     */
    private fun resetTabState(newPosition: Int) {
        //tab 状态重置
        val oldPosition = selectedPosition
        selectedPosition = newPosition
        if (selectedPosition != oldPosition) {

            val oldView = tabViewLayoutList[oldPosition]
            val newView = tabViewLayoutList[selectedPosition]

            // Passing oldPosition as the position, against the new selectedPosition, produces the
            // unselected style.
            resetTabView(oldView, selectedPosition, oldPosition, data!!.tab_list[oldPosition])
            resetTabView(newView, selectedPosition, newPosition, data!!.tab_list[newPosition])
        }
    }

    private fun resetTabView(
        viewLayout: View,
        selectedPosition: Int,
        position: Int,
        tabDetail: HomeTabDetailInfo
    ) {
        val tvTabTitle = viewLayout.findViewById<TextView>(R.id.tvTabTitle)
        val tTabPaint = tvTabTitle.getPaint()
        tTabPaint.setFakeBoldText(true)
        val ivTabImage = viewLayout.findViewById<ImageView>(R.id.ivTabImage)

        // A tab without title text shows an image instead, chosen by its selection state.
        if (tabDetail.title_text.isEmpty()){
            tvTabTitle.visibility = View.GONE
            ivTabImage.visibility = View.VISIBLE
            if (position == selectedPosition){
                ImageLoader.load(ivTabImage,tabDetail.select_title_img)
            }else{
                ImageLoader.load(ivTabImage,tabDetail.unselect_title_img)
            }
        }else {
            tvTabTitle.visibility = View.VISIBLE
            ivTabImage.visibility = View.GONE
            tvTabTitle.setText(tabDetail.title_text)

            if (position == selectedPosition){
                tvTabTitle.setTextColor(Color.parseColor("#FE1A19"))
            }else{
                tvTabTitle.setTextColor(Color.parseColor("#000000"))
            }
        }

        // The subtitle appears in both modes and takes the selected colour only on the chosen tab.
        val tvSubTitleTab = viewLayout.findViewById<TextView>(R.id.subTitle)
        tvSubTitleTab.setText(tabDetail.sub_title)
        if (position == selectedPosition){
            tvSubTitleTab.setTextColor(Color.parseColor("#FE1A19"))
        }else{
            tvSubTitleTab.setTextColor(Color.parseColor("#999999"))
        }
    }

    private fun initTabLayoutCustomView(
        tabLayout: LinearLayout,
        tabInfo: HomeTabInfo,
        selectedPosition: Int
    ) {


        // Rebuilds when nothing has been built yet or when the cached views sit in a different
        // LinearLayout, as happens with a newly created holder; otherwise the cached views are
        // reused and only restyled.
        if (!isInit || tabViewLayoutList.firstOrNull()?.parent !== tabLayout){
            tabViewLayoutList.clear()
            tabLayout.removeAllViews()
            isInit = false
        }

        // Integer split of the screen width, e.g. 1080 / 4 = 270px per tab. An empty tab_list
        // divides by one and builds no tabs.
        val tabItemWidth = ScreenUtils.getScreenWidth() / tabInfo.tab_list.size.coerceAtLeast(1)

        tabInfo.tab_list.forEachIndexed { index, tTabInfo ->
            val tabView: View
            if (!isInit){

                tabView = View.inflate(tabLayout.context, R.layout.home__custom_tab_layout, null)

                tabView.layoutParams = LinearLayout.LayoutParams(
                    tabItemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                tabViewLayoutList.add(tabView)
                tabLayout.addView(tabView)
                // The tab's position is stored on the view and read back on click.
                tabView.setTag(R.id.home_tab_id,index)
                tabView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {

                        val tag = tabView.getTag(R.id.home_tab_id)
                        val newPosition = tag.toString().toInt()
                        resetTabState(newPosition)
                        if (null != onHomeTabSelectedListener) {
                            // Reports the tab_list entry from the tabInfo captured when the views
                            // were built.
                            onHomeTabSelectedListener!!.onTabChangeData(tabInfo.tab_list[newPosition])
                        }
                    }
                })
            }else{
                tabView = tabViewLayoutList[index]
            }
            resetTabView(tabView, selectedPosition, index, tTabInfo)
        }

        // Later binds take the reuse branch as long as the parent layout stays the same.
        isInit = true

    }

}
