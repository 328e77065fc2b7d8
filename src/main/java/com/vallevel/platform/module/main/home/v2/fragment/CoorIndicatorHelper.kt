/*
 * Builds a row of tab views inside a LinearLayout from a menu list and ties it to a ViewPager in
 * both directions. Tapping a tab jumps the pager to that index without animation. Selecting a page
 * calls onTabChanged, which restyles every tab so that only the chosen one is highlighted. tabList
 * and dataList are filled in the same order, so tab i belongs to menu i and page i.
 */
package com.vallevel.platform.module.main.home.v2.fragment

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.home.social.SocialProduceMenu

class CoorIndicatorHelper {
    private val tabList = ArrayList<View>()
    private val dataList = ArrayList<SocialProduceMenu>()

    private var viewPager: ViewPager? = null
    private var tabParentView: LinearLayout? = null
    private val tabPaddingSize = ConvertUtils.dp2px(10f)

    /**
     * The tapped view's index in tabList is used as the page number, so tab order must match the
     * pager's page order.
     */
    private val tabClickListener = View.OnClickListener { v ->
        val position = tabList.indexOf(v)
        viewPager?.setCurrentItem(position, false)
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            onTabChanged(position)
        }

    }


    fun initTabList(parent: LinearLayout, list: List<SocialProduceMenu>, vp: ViewPager) {
        // Only the first call on an empty parent does anything. Later calls, even with a new list
        // or pager, return early and neither rebuild the tabs nor add another page listener.
        if (parent.childCount > 0) {
            return
        }
        this.viewPager = vp
        vp?.addOnPageChangeListener(pageChangeListener)
        tabList.clear()
        dataList.clear()
        dataList.addAll(list)
        parent.removeAllViews()
        // share the screen width, less six 10dp gaps, evenly among the tabs
        val width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(10f) * 6) / list.size.coerceAtLeast(1)
        list.forEachIndexed { index, menu ->
            val tabItemView = View.inflate(parent.context, R.layout.tk_coor_new_activity_tab_view, null)
            val layoutParams = LinearLayout.LayoutParams(width, ConvertUtils.dp2px(30f))
            tabItemView.layoutParams = layoutParams
            val tvTabTitle: TextView = tabItemView.findViewById(R.id.tvTabTitle)
            tvTabTitle.text = menu.menu_name
            // Only the first tab goes without a left margin; every later tab is pushed right by
            // tabPaddingSize.
            if (index == 0) {
                tvTabTitle.setBackgroundResource(R.drawable.tk_coor_new_activity_tab_selected_shape)
                tvTabTitle.setTextColor(Color.parseColor("#ffffff"))
            } else {
                layoutParams.setMargins(tabPaddingSize, 0, 0, 0)
                tvTabTitle.setBackgroundResource(R.drawable.tk_coor_new_activity_tab_normal_shape)
                tvTabTitle.setTextColor(Color.parseColor("#000000"))
            }
            // The tab keeps its menu's menu_time under the home_tab_id key; nothing in this class
            // reads it back.
            tabItemView.setTag(R.id.home_tab_id, menu.menu_time)
            tabItemView.setOnClickListener(tabClickListener)
            tabList.add(tabItemView)
            parent.addView(tabItemView)
        }
        onTabChanged(0)

    }

    /**
     * Recolors all tabs. A position outside the tab range leaves every tab in the normal style.
     */
    fun onTabChanged(selectedPosition: Int) {
        tabList.forEachIndexed { index, view ->
            val menu = dataList[index]
            val tvTabTitle: TextView = view.findViewById(R.id.tvTabTitle)
            if (selectedPosition == index) {
                tvTabTitle.setBackgroundResource(R.drawable.tk_coor_new_activity_tab_selected_shape)
                tvTabTitle.setTextColor(Color.parseColor("#ffffff"))
            } else {
                tvTabTitle.setBackgroundResource(R.drawable.tk_coor_new_activity_tab_normal_shape)
                tvTabTitle.setTextColor(Color.parseColor("#000000"))
            }
        }
    }
}
