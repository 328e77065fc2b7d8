/*
 * Shows the home page as a single RecyclerView whose sections come from HomeRecyclerViewModel and
 * are rendered by HomeMainAdapter. Each refresh sets isRefresh, clears the adapter's tab holder
 * and asks the view model for fresh home data. The view model's LiveData streams then feed the
 * adapter: whole lists, product pages for the child lists inside the tab section, and
 * single-module replacements that are also written back through insertTkHomeData. A scroll
 * listener works out the total scroll distance from recorded item heights. That distance decides
 * when the back-to-top button shows, and it is passed on to an optional OnNewHomeRecyclerScroll
 * listener.
 */
package com.vallevel.platform.home

import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.platform.R
import com.vallevel.platform.home.adapter.HomeMainAdapter
import com.vallevel.platform.home.data.bean.HomeChannelInfo
import com.vallevel.platform.home.data.bean.HomeItemType
import com.vallevel.platform.home.data.bean.HomeLive
import com.vallevel.platform.home.data.bean.HomeModuleType
import com.vallevel.platform.home.data.bean.HomePicture
import com.vallevel.platform.home.data.bean.HomeProductControlData
import com.vallevel.platform.home.data.bean.HomeProductInfoIndex
import com.vallevel.platform.home.data.bean.HomeTabDetailInfo
import com.vallevel.platform.home.data.bean.HomeTabInfo
import com.vallevel.platform.home.data.bean.HomeViewInfo
import com.vallevel.platform.home.vlayoutadapter.HomeTabProductAdapter
import com.vallevel.platform.v2.ui.common.TkAppFragment
import kotlinx.android.synthetic.main.tk_fragment_new_home.*

class HomeRecyclerFragment : TkAppFragment(), HomeTabProductAdapter.OnHomeTabSelectedListener {
    // Created in onCreateView before the base class builds the view, so it already exists when
    // onViewCreated attaches it and registers listeners.
    private var mHomeMainAdapter: HomeMainAdapter? = null
    // Set once the tab layout stream has emitted and never reset; product requests from
    // adapterLiveData wait until it is true.
    private var isTabInit = false
    // Whether the tab section's item view sat exactly at the top of the list on the last scroll
    // check; isChildTop uses it to detect leaving the top.
    private var isTop = false
    // True from the start of a refresh until dataLiveData delivers the new list; while true the
    // back-to-top button stays hidden.
    private var isRefresh = false
    // Pending-refresh flag. Several refreshHomeData calls made while not resumed collapse into one
    // reload on the next onResumeRefreshData.
    private var isResumedRefresh = false
    private var mOnNewHomeRecyclerScroll: OnNewHomeRecyclerScroll? = null
    private val viewModel by lazy {
        ViewModelProvider(this).get(HomeRecyclerViewModel::class.java)
    }
    // Last measured height for each adapter position, filled as items become the first visible
    // child. Positions never measured read as 0.
    private val mRecyclerItemHeight = SparseIntArray()

    interface OnNewHomeRecyclerScroll {
        // dyHeight is the total scroll distance the fragment estimated from mRecyclerItemHeight,
        // not the per-event dy.
        fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int, dyHeight: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("HomeRecyclerFragment : onCreate")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        println("HomeRecyclerFragment : onDestroyView")
    }

    fun setOnNewHomeRecyclerScroll(listener: OnNewHomeRecyclerScroll) {
        mOnNewHomeRecyclerScroll = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mHomeMainAdapter = HomeMainAdapter(requireContext())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        homeRecycler.initLayoutManager(requireContext())
        homeRecycler.adapter = mHomeMainAdapter!!
        // With no item animator, the notifyItemChanged calls for module updates redraw in place
        // without change animations.
        homeRecycler.itemAnimator = null

        fab_top.hide()
        homeRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // 根据已记录的各项高度计算总滑动距离
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // The offset is the hidden part of the first visible child plus the recorded
                // heights of all items above it. Example: items 0 and 1 measured at 300 and 500,
                // first visible position 2 with top -40, gives 40 + 300 + 500 = 840. Items skipped
                // by a fast fling count as 0, so the value can underestimate.
                val position = layoutManager.findFirstVisibleItemPosition()
                var firstVisiableHeight = 0
                val firstVisiableChildView = recyclerView.layoutManager!!.getChildAt(0)
                firstVisiableChildView?.let {
                    firstVisiableHeight = -firstVisiableChildView.top
                    mRecyclerItemHeight.put(position, it.height)
                    for (i in 0 until position) {
                        firstVisiableHeight += mRecyclerItemHeight[i]
                    }
                }

                // The button appears once the estimate reaches half the app screen height, for
                // example 840 against a 1920-pixel screen's halfHeight of 960 keeps it hidden.
                if (firstVisiableHeight >= halfHeight && !isRefresh) {
                    fab_top.show()
                } else {
                    fab_top.hide()
                }

                // Runs on every scroll event so the tab section's top state follows the list
                // position.
                isChildTop()

                // 新首页滑动监听
                mOnNewHomeRecyclerScroll?.onScrolled(recyclerView, dx, dy, firstVisiableHeight)
            }
        })

        fab_top.setOnClickListener {
            scrollTop()
            fab_top.hide()
        }

        // The adapter drives paging for the child product lists. A first request and later pages
        // go to different view model calls, and their results return through resultListBack and
        // resultMoreListBack respectively.
        mHomeMainAdapter?.setOnHomeLoadMoreRequestedListener(object : HomeMainAdapter.HomeLoadMoreRequestedListener {
            override fun onLoadMoreRequested(indexPosition: Int, pageIndex: Int) {
                viewModel.getHomePageProductIndex(indexPosition, pageIndex)
            }

            override fun onRequestFirst(indexPosition: Int) {
                viewModel.getNewHomeProduct(indexPosition)
            }
        })

        initViewModelObserve()
        refreshData()
    }

    // While the tab section's item view is at the very top, bindTopColor(true) is applied on each
    // call. When it first moves away, the colour is reset once and every cached child list is
    // scrolled back to its first item, so re-entering the tab section starts from the top.
    private fun isChildTop() {
        mHomeMainAdapter?.homeTabViewHolder?.also {
            if (it.itemView?.top == 0) {
                isTop = true
                mHomeMainAdapter?.homeTabViewHolder?.bindTopColor(isTop)
            } else {
                if (isTop) {
                    isTop = false
                    mHomeMainAdapter?.homeTabViewHolder?.bindTopColor(isTop)
                    // 子列表回到顶部
                    mHomeMainAdapter?.homeTabViewHolder?.cacheVies?.forEach { entry ->
                        entry.value.scrollToPosition(0)
                    }
                }
            }
        }
    }

    // Clearing the tab holder before the request makes the rebuilt tab section start fresh when
    // the new list arrives.
    private fun refreshData() {
        isRefresh = true
        mHomeMainAdapter?.cleanTabHolder()
        viewModel.getNewHomeData()
    }

    /**
     * 刷新首页数据
     */
    fun refreshHomeData() {
        // The flag is cleared only when the reload actually runs, so a call while the fragment is
        // paused is kept until onResumeRefreshData is called in the resumed state.
        isResumedRefresh = true
        if (isResumed) {
            onResumeRefreshData()
        }
    }

    /**
     * 页面onResume后，回调执行
     */
    fun onResumeRefreshData() {
        // Does nothing unless a refresh is pending and the fragment is resumed, so calling it on
        // every resume is harmless.
        if (isResumedRefresh && isResumed) {
            isResumedRefresh = false
            isRefresh = true
            mHomeMainAdapter?.cleanTabHolder()
            viewModel.getNewHomeData()
        }
    }

    // Empty override of the base class view hook; all setup happens in onViewCreated.
    override fun onCreateView(mainView: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.tk_fragment_new_home
    }

    override fun onTabChangeData(indexData: HomeTabDetailInfo) {
        //暂不用处理
    }

    /**
     * 滚动到顶部
     */
    fun scrollTop() {
        homeRecycler.scrollToPosition(0)
    }

    private fun initViewModelObserve() {
        viewModel.apply {
            cacheData.observe(viewLifecycleOwner, Observer<MutableList<HomeItemType>> { newHomeList ->
                scrollTop()
                // Cached data is applied only to an empty adapter so it never overwrites a list
                // that has already loaded from the network.
                if (mHomeMainAdapter?.data!!.isEmpty()) {
                    mHomeMainAdapter?.setNewData(newHomeList)
                }
            })
            // Network data always replaces the adapter contents and ends the refresh state, which
            // lets the back-to-top button show again.
            dataLiveData.observe(viewLifecycleOwner, Observer<MutableList<HomeItemType>> { newHomeList ->
                scrollTop()
                mHomeMainAdapter?.setNewData(newHomeList)
                isRefresh = false
            })
            // tab初始化后，请求商品数据
            adapterLiveData.observe(viewLifecycleOwner, Observer<Boolean> {
                if (isTabInit) {
                    viewModel.getNewHomeProduct()
                }
            })
            // Only the fact that a tab layout arrived is used; the payload is ignored.
            tabLayoutLiveData.observe(viewLifecycleOwner, Observer<HomeViewInfo<HomeTabInfo>?> { data ->
                isTabInit = true
            })
            // result.index picks the child list inside the tab section; a first page replaces its
            // contents.
            resultListBack.observe(viewLifecycleOwner, Observer<HomeProductInfoIndex> { result ->
                mHomeMainAdapter?.getCurrentChildRecyclerViewNewData(indexPosition = result.index, newData = result.list)
            })
            // Later pages append to the child list at result.index instead of replacing it.
            resultMoreListBack.observe(viewLifecycleOwner, Observer<HomeProductInfoIndex> { result ->
                mHomeMainAdapter?.getCurrentChildRecyclerViewAddData(indexPosition = result.index, newData = result.list)
            })
        }
        updateViewModel()
    }

    private fun updateViewModel() {
        viewModel.apply {
            // Each module update replaces the adapter item at control_sort only if that item has
            // the matching module type. Otherwise the update is dropped, for example a live update
            // aimed at a picture slot. After a replacement the whole adapter list is stored
            // through insertTkHomeData. The channel, picture and product observers below follow
            // the same pattern.
            updateLiveLiveData.observe(viewLifecycleOwner, Observer<HomeViewInfo<HomeLive>> { info ->
                if (mHomeMainAdapter?.getItem(info.control_sort)?.itemType == HomeModuleType.LIVE) {
                    mHomeMainAdapter?.replaceData(info.control_sort, info)
                    mHomeMainAdapter?.notifyItemChanged(info.control_sort)

                    viewModel.insertTkHomeData(mHomeMainAdapter!!.data)
                }
            })
            updateChannelLiveData.observe(viewLifecycleOwner, Observer<HomeViewInfo<HomeChannelInfo>> { info ->
                if (mHomeMainAdapter?.getItem(info.control_sort)?.itemType == HomeModuleType.CHANNEL) {
                    mHomeMainAdapter?.replaceData(info.control_sort, info)
                    mHomeMainAdapter?.notifyItemChanged(info.control_sort)

                    viewModel.insertTkHomeData(mHomeMainAdapter!!.data)
                }
            })
            updatePictureLiveData.observe(viewLifecycleOwner, Observer<HomeViewInfo<HomePicture>> { info ->
                if (mHomeMainAdapter?.getItem(info.control_sort)?.itemType == HomeModuleType.PICTURE) {
                    mHomeMainAdapter?.replaceData(info.control_sort, info)
                    mHomeMainAdapter?.notifyItemChanged(info.control_sort)

                    viewModel.insertTkHomeData(mHomeMainAdapter!!.data)
                }
            })
            updateProductLiveData.observe(viewLifecycleOwner, Observer<HomeViewInfo<HomeProductControlData>> { info ->
                if (mHomeMainAdapter?.getItem(info.control_sort)?.itemType == HomeModuleType.PRODUCT) {
                    mHomeMainAdapter?.replaceData(info.control_sort, info)
                    mHomeMainAdapter?.notifyItemChanged(info.control_sort)

                    viewModel.insertTkHomeData(mHomeMainAdapter!!.data)
                }
            })
        }
    }

    companion object {
        /**
         * Computed once when the class is first loaded, so later changes to the app screen height
         * do not update it.
         */
        var halfHeight = ScreenUtils.getAppScreenHeight() / 2

        @JvmStatic
        fun newInstance() = HomeRecyclerFragment().apply {
            arguments = Bundle().apply { }
        }
    }
}
