/*
 * Builds a row of custom tab views that stays in step with a ViewPager. initTabList inflates one
 * view per HomeTabDetailInfo and hooks up both directions. A tab click switches the pager, and a
 * page change restyles every tab through onTabChanged. tabList and dataList are filled together,
 * so index i in each refers to the same tab and the same page.
 */
package com.vallevel.platform.home.utils

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.home.data.bean.HomeTabDetailInfo

class HomeIndicatorHelper {

    private var tabParentView:LinearLayout?=null

    /**
     * Tab views in the order they were added; a view's index here is the pager page it selects.
     */
    private val tabList = ArrayList<View>()
    private val dataList = ArrayList<HomeTabDetailInfo>()
    var viewPager:ViewPager? = null

    /**
     * Maps the clicked view back to its position in tabList. The pager switches with no animation.
     */
    private val tabClickListener = object :View.OnClickListener{
        override fun onClick(v: View) {
            val indexOf = tabList.indexOf(v)
            viewPager?.setCurrentItem(indexOf,false)
        }
    }

    private val pageChangeListener = object :ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Swiping the pager restyles the tabs, just as a click does through the resulting page
        // change.
        override fun onPageSelected(position: Int) {
           onTabChanged(position)
        }

    }




    /**
     * Must run before onTabChanged, because it fills the two parallel lists. Each call adds
     * pageChangeListener to the given pager again.
     */
    fun initTabList(parent:LinearLayout,list: List<HomeTabDetailInfo>,vp:ViewPager){
        parent.removeAllViews()
        this.viewPager = vp
        this.viewPager?.addOnPageChangeListener(pageChangeListener)
        tabList.clear()
        dataList.clear()
        dataList.addAll(list)
        // Every tab gets an equal share of the screen width, for example 1080 px / 4 tabs = 270
        // px. An empty list makes this division throw.
        val width = ScreenUtils.getScreenWidth() / list.size
        list.forEach {
            val inflateView = View.inflate(parent.context, R.layout.home__custom_tab_layout, null)
            val layoutParams = LinearLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT)
            inflateView.layoutParams = layoutParams
            val tv_tab_title = inflateView.findViewById<TextView>(R.id.tvTabTitle)
            val tv_tab_subTitle = inflateView.findViewById<TextView>(R.id.subTitle)
            tv_tab_title.text = it.title_text
            tv_tab_subTitle.text = it.sub_title
            inflateView.setTag(R.id.home_tab_id,it.indexPosition)
            inflateView.setOnClickListener(tabClickListener)
            tabList.add(inflateView)
            parent.addView(inflateView)
        }
        // Styles the tabs once for the page the pager already shows, since no page change fires
        // for it.
        onTabChanged(vp.currentItem)
    }

    /**
     * Restyles every tab, not just the old and new ones, so positions that match no tab simply
     * leave all tabs unselected.
     */
    fun onTabChanged(selectedPosition: Int){
        val size = tabList.size
        for (i in 0 until size){
            val it = tabList[i]
            val bean = dataList[i]
            val tv_title = it.findViewById<TextView>(R.id.tvTabTitle)
            val iv_img = it.findViewById<ImageView>(R.id.ivTabImage)
            val tv_sub_title = it.findViewById<TextView>(R.id.subTitle)
            // The selected tab gets bold 18sp text, or its selected image if one is set. Its title
            // and subtitle turn red.
            if (selectedPosition ==i){
                val textPaint = tv_title.paint
                textPaint.isFakeBoldText = true
                // sp2px has already converted to pixels, which is why the unit given is
                // COMPLEX_UNIT_PX.
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.sp2px(18F).toFloat())
                if (bean.select_title_img.isNotEmpty()){
                    tv_title.visibility = View.GONE
                    iv_img.visibility = View.VISIBLE
                    ImageLoader.load(iv_img,bean.select_title_img)
                }else{
                    tv_title.visibility = View.VISIBLE
                    iv_img.visibility = View.GONE
                    // The text is set again here because the view is reused and may have been
                    // showing an image before.
                    tv_title.text = bean.title_text
                    tv_title.setTextColor(Color.parseColor("#FE1A19"))
                }
                tv_sub_title.setTextColor(Color.parseColor("#FE1A19"))
            }else{
                // Unselected tabs go back to normal-weight 16sp text, with a black title or the
                // unselected image, and a grey subtitle.
                val textPaint = tv_title.paint
                textPaint.isFakeBoldText = false
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.sp2px(16F).toFloat())
                if (bean.unselect_title_img.isNotEmpty()){
                    tv_title.visibility = View.GONE
                    iv_img.visibility = View.VISIBLE
                    ImageLoader.load(iv_img,bean.unselect_title_img)
                }else{
                    tv_title.visibility = View.VISIBLE
                    iv_img.visibility = View.GONE
                    tv_title.text = bean.title_text
                    tv_title.setTextColor(Color.parseColor("#000000"))
                }
                tv_sub_title.setTextColor(Color.parseColor("#999999"))
            }
        }
    }

}
