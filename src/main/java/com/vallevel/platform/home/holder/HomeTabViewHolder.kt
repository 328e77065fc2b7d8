/*
 * Hosts a ViewPager of list pages inside a home feed row, with one page for each PRODUCT or SHOP
 * tab. bindData builds or reuses page views from cacheVies, keyed by each tab's indexPosition,
 * fills them from childList, and rebuilds the adapter and the tab indicator. initHttpCateData,
 * setNewData and addData later push data into those cached pages. Pages report load-more and
 * first-request events to this holder, which forwards them to the listener set by
 * setOnHomeTabLoadMoreListener. The page-change listener keeps mCurrentRecyclerView on the
 * selected page.
 */
package com.vallevel.platform.home.holder

import android.graphics.Color
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.vallevel.platform.home.data.bean.HomeBaseTabInfo
import com.vallevel.platform.home.data.bean.HomeMallInfo
import com.vallevel.platform.home.data.bean.HomeProductInfo
import com.vallevel.platform.home.data.bean.HomeTabInfo
import com.vallevel.platform.home.data.bean.HomeTabType
import com.vallevel.platform.home.data.bean.HomeViewInfo
import com.vallevel.platform.home.utils.HomeIndicatorHelper
import com.vallevel.platform.home.view.CategoryView
import com.vallevel.platform.home.view.HomeShopView
import com.vallevel.platform.home.view.RequestLoadMoreListener
import com.vallevel.platform.home.view.RequestPageLoadMoreListener
import com.vallevel.platform.widgets.nestedrecyclerview.ChildRecyclerView
import com.vallevel.ui.R

class HomeTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), RequestLoadMoreListener {


    companion object {
        fun onCreateViewHolder(parent: ViewGroup): HomeTabViewHolder{
            val holder =
                LayoutInflater.from(parent.context).inflate(com.vallevel.platform.R.layout.home__recycle_item_home_tab_feeds, parent, false)
            return HomeTabViewHolder(holder)
        }
    }

    val mViewPager: ViewPager
    /**
     * Drives the tab strip inside sliderParentView. clean resets it to tab 0, and every successful
     * bindData initialises it again.
     */
    private var mHomeIndicatorHelper = HomeIndicatorHelper()

    val sliderParentView: LinearLayout

    init {
        mViewPager = itemView.findViewById(R.id.viewPager)
        sliderParentView = itemView.findViewById(com.vallevel.platform.R.id.customSliderView)

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The guard covers selection before bindData has filled viewList. The position
                // indexes viewList because the adapter is built from that same list.
                if (viewList.isNotEmpty()) {
                    mCurrentRecyclerView = viewList[position]
                }
            }

        })
    }


    private var mCurrentRecyclerView: ChildRecyclerView? = null


    val currentRecyclerView: ChildRecyclerView?
        get() {
            return mCurrentRecyclerView
        }

    val viewList: ArrayList<ChildRecyclerView> = ArrayList()
    val titleList = ArrayList<String>()


    private var mCategoryBean: HomeViewInfo<HomeTabInfo>? = null
    /**
     * Keyed by tab indexPosition, not by pager position. It survives across bindData calls so page
     * views are reused, and clean empties it.
     */
    var cacheVies: HashMap<Int, ChildRecyclerView> = HashMap()// 缓存分页view

    private var mHomeTabInfo: HomeTabInfo? = null


    fun bindTopColor(isIsTop: Boolean) {
        if (isIsTop) {
            sliderParentView.setBackgroundColor(Color.parseColor("#ffffff"))
        } else {
            sliderParentView.setBackgroundColor(Color.parseColor("#f2f2f2"))
        }
    }

    // 刷新逻辑
    fun clean() {
        // Returns the indicator and pager to the first tab and drops every cached page, so the
        // next bindData creates fresh views for all tabs.
        mHomeIndicatorHelper.onTabChanged(0)
        mViewPager.currentItem = 0
        cacheVies.clear()
    }

    fun bindData(categoryBean: HomeViewInfo<HomeTabInfo>, childList: SparseArray<out List<HomeBaseTabInfo>>) {
        this.mCategoryBean = categoryBean
        try {
            if (categoryBean == null) return
            // Without localData nothing is rebuilt, and the pager keeps its previous adapter and
            // lists, even though mCategoryBean was already replaced.
            val tabBean = categoryBean.localData ?: return
            mHomeTabInfo = tabBean
            // Both lists are refilled on every bind. The adapter created below holds these same
            // list objects by reference.
            viewList.clear()
            titleList.clear()

            // When the page tab count changes, the whole cache is discarded rather than reconciled
            // key by key.
            if (cacheVies.size != pageTabs(tabBean).size) {
                // Example: 3 cached pages and 4 page tabs clears all 3, so every page is
                // recreated.
                cacheVies.clear()
            }


            // Tabs of other menu types get no page and no title. Pager positions therefore count
            // only PRODUCT and SHOP tabs: tab_list [PRODUCT, other, SHOP] gives pages 0 and 1.
            for (menuBean in tabBean.tab_list) {
                if (menuBean.menu_type == HomeTabType.PRODUCT.type) {
                    val indexPosition = menuBean.indexPosition
                    var categoryView = cacheVies[indexPosition]
                    // A cached view is reused only while this pager is its parent. A view that was
                    // never attached (parent null) is replaced by a new one.
                    if (categoryView == null || categoryView.parent != mViewPager) {
                        categoryView = CategoryView(sliderParentView.context)
                        cacheVies[indexPosition] = categoryView
                        categoryView.setTag(com.vallevel.platform.R.id.tk_home_recyclerview_layout, indexPosition)
                        // The page's load events come back to this holder's onLoadMoreRequested
                        // and onRequestFirst.
                        categoryView.setOnRequestLoadMoreListener(this)
                    }
                    // childList uses the same indexPosition keys. A missing entry binds the page
                    // to an empty list.
                    var listdata = childList[indexPosition]
                    if (listdata == null) {
                        listdata = ArrayList()
                    }

                    if (categoryView is CategoryView) {
                        categoryView.categoryViewSetNewData(listdata as List<HomeProductInfo>, false)
                    }
                    titleList.add(menuBean.title_text)
                    viewList.add(categoryView)
                }

                if (menuBean.menu_type == HomeTabType.SHOP.type) {
                    val indexPosition = menuBean.indexPosition
                    var categoryView = cacheVies[indexPosition]
                    if (categoryView == null || categoryView.parent != mViewPager) {
                        categoryView = HomeShopView(sliderParentView.context)
                        cacheVies[indexPosition] = categoryView
                        categoryView.setTag(com.vallevel.platform.R.id.tk_home_recyclerview_layout, indexPosition)
                        categoryView.setOnRequestLoadMoreListener(this)
                    }
                    var listdata = childList[indexPosition]
                    if (listdata == null) {
                        listdata = ArrayList()
                    }

                    if (categoryView is HomeShopView) {
                        categoryView.categoryViewSetNewData(listdata as List<HomeMallInfo>, false)
                    }
                    titleList.add(menuBean.title_text)
                    viewList.add(categoryView)
                }


            }
            // Clamps the pager position to the new page count. For example, currentItem 3 with 2
            // pages selects page 1. With no page tabs the index is -1, the lookup throws, and the
            // catch skips setting the adapter and indicator.
            mCurrentRecyclerView = viewList[minOf(mViewPager.currentItem, viewList.size - 1)]
            // Computed before the adapter is replaced, because setting a new adapter resets the
            // pager to page 0. It is restored right after.
            val current = minOf(mViewPager.currentItem, viewList.size - 1)
            // Pages within four of the current one stay attached. Since destroyItem removes
            // nothing, pages stay attached once instantiated anyway.
            mViewPager.offscreenPageLimit = 4
            mViewPager.adapter = CategoryPagerAdapter(viewList, titleList)
            mViewPager.currentItem = current
            // The indicator receives the full tab_list, including tabs that have no page.
            mHomeIndicatorHelper.initTabList(sliderParentView, tabBean.tab_list, mViewPager)
        } catch (e: Exception) {
            // Errors are only printed. Pages built before the failure remain in viewList and
            // cacheVies.
            e.printStackTrace()
        }
    }

    /**
     * Loads a response into the page cached under indexPosition, passing true where bindData and
     * setNewData pass false. Nothing happens if no page is cached for that key.
     */
    fun initHttpCateData(indexPosition: Int, newData: List<HomeBaseTabInfo>) {
        val categoryView = cacheVies[indexPosition]
        categoryView?.let {
            if (it is CategoryView) {
                it.categoryViewSetNewData(newData as List<HomeProductInfo>, true)
            }
            if (it is HomeShopView) {
                it.categoryViewSetNewData(newData as List<HomeMallInfo>, true)
            }
        }
    }

    /** The tabs that get a page, PRODUCT and SHOP, in tab_list order. */
    private fun pageTabs(tabInfo: HomeTabInfo) = tabInfo.tab_list.filter { it.menu_type == HomeTabType.PRODUCT.type || it.menu_type == HomeTabType.SHOP.type }

    fun setNewData(newData: List<HomeBaseTabInfo>) {
        // The pager's current position is used as an index into the page tabs of tab_list.
        val position = mViewPager.currentItem
        if (mCategoryBean != null && mCategoryBean!!.localData != null) {
            // pageTabs lists tabs in pager order, so currentItem maps to the visible tab. Example:
            // tab_list [PRODUCT, other, SHOP] with page 1 selected picks the SHOP tab and its
            // indexPosition.
            val menuBean = pageTabs(mCategoryBean!!.localData!!)[position]
            menuBean?.let {
                val indexPosition = it.indexPosition
                val categoryView = cacheVies[indexPosition]
                categoryView?.let {
                    if (categoryView is CategoryView) {
                        categoryView.categoryViewSetNewData(newData as List<HomeProductInfo>, false)
                    }
                    if (categoryView is HomeShopView) {
                        categoryView.categoryViewSetNewData(newData as List<HomeMallInfo>, false)
                    }
                }
            }
        }
    }

    /**
     * Appends further results to the page cached under indexPosition. It does nothing if bindData
     * never stored tab data or if no page is cached for that key.
     */
    fun addData(indexPosition: Int, newData: List<HomeBaseTabInfo>) {
        if (mCategoryBean != null && mCategoryBean!!.localData != null) {
            val menuBean = mCategoryBean!!.localData!!.tab_list[indexPosition]
            val categoryView = cacheVies[indexPosition]
            categoryView?.let {
                if (categoryView is CategoryView) {
                    categoryView.addData(newData as List<HomeProductInfo>)
                }
                if (categoryView is HomeShopView) {
                    categoryView.addData(newData as List<HomeMallInfo>)
                }
            }
        }
    }

    /**
     * Serves the prebuilt page views directly as pager items. Each view acts as its own key
     * object, and pages are never removed, so they are reused.
     */
    class CategoryPagerAdapter(view: ArrayList<ChildRecyclerView>, title: ArrayList<String>) : PagerAdapter() {

        private val viewList = view
        private val tabTitleList = title

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitleList[position]
        }


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = viewList[position]
            // Removing the view first stops addView from throwing when the view is already a child
            // here. That happens because destroyItem leaves pages attached.
            if (container == view.parent) {
                container.removeView(view)
            }
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }


        private var mCurrentPrimaryItem: ChildRecyclerView? = null


        /**
         * ViewPager calls this repeatedly for the same page. Only a change of page hides the
         * previous one, while the target page is told it is visible on every call.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            val targetView = `object` as ChildRecyclerView
            if (targetView != mCurrentPrimaryItem) {
                mCurrentPrimaryItem?.let {
                    if (it is CategoryView) {
                        it.onUserVisibleChange(false)
                    }
                    if (it is HomeShopView) {
                        it.onUserVisibleChange(false)
                    }
                }
            }
            if (targetView is CategoryView) {
                targetView.onUserVisibleChange(true)
            }
            if (targetView is HomeShopView) {
                targetView.onUserVisibleChange(true)
            }
            mCurrentPrimaryItem = `object`
        }

        override fun getCount(): Int {
            return viewList.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Pages stay attached to the pager and are reused
        }

    }

    /**
     * Receives forwarded page events. While it is unset, those events are dropped.
     */
    private var requestLoadMoreListener: RequestPageLoadMoreListener? = null


    fun setOnHomeTabLoadMoreListener(onLoadMoreListener: RequestPageLoadMoreListener) {
        this.requestLoadMoreListener = onLoadMoreListener
    }

    /**
     * Forwarded unchanged. Nothing here checks that indexPosition names a cached page.
     */
    override fun onLoadMoreRequested(indexPosition: Int, pageIndex: Int) {
        requestLoadMoreListener?.onLoadMoreRequested(indexPosition, pageIndex)
    }

    override fun onRequestFirst(indexPosition: Int) {
        requestLoadMoreListener?.onRequestFirst(indexPosition)
    }
}
