/*
 * Shows a two-column staggered grid of products for one home category and loads its data lazily.
 * The first page is requested only when onUserVisibleChange first reports the view visible. Later
 * pages are requested through the adapter's load-more callback. The category is read from the view
 * tag R.id.tk_home_recyclerview_layout, and index tracks the next page number. A shared header
 * view acts as a loading indicator, shown while the first page is pending.
 */
package com.vallevel.platform.home.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.vallevel.common.utils.OSSUtils
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.productlist.ProductItemDecoration
import com.vallevel.platform.adapter.product.HomeRecyclerViewProductAdapter
import com.vallevel.platform.home.adapter.OnUserVisibleChange
import com.vallevel.platform.home.data.bean.HomeProductInfo
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.widgets.nestedrecyclerview.ChildRecyclerView

class CategoryView : ChildRecyclerView, OnUserVisibleChange {

    private val mDataList: MutableList<HomeProductInfo> = mutableListOf()

    /**
     * Receives page requests; the view itself never fetches data.
     */
    private var requestLoadMoreListener: RequestLoadMoreListener? = null

    /**
     * The adapter wraps mDataList itself, so changes to that list show up after a notify call.
     */
    private var mHomeRecyclerViewProductAdapter = HomeRecyclerViewProductAdapter(mDataList)

    /**
     * Set by initData so the first-page request happens at most once per view.
     */
    private var hasLoadData: Boolean = false

    private val staggeredGridLayoutManager: StaggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    private val recyclerViewItemDecoration: ProductItemDecoration =
            ProductItemDecoration()
    /**
     * Next page number to request; it is 2 right after a first page arrives.
     */
    private var index = 0
    /**
     * Guards showLoadingView and hideLoading so the header is added or removed at most once.
     */
    private var isLoadingView = false
    private lateinit var headerLoadingView:View
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initRecyclerView()
        initLoadMore()
        index = 1
    }

    private fun initRecyclerView() {
         headerLoadingView = LayoutInflater.from(context).inflate(R.layout.tk_recycle_head_home_cate_loading,null)
        layoutManager = staggeredGridLayoutManager
        // The loading header is one view shared by every holder the adapter makes for it, so a
        // change animation would attach it twice; rows rebind in place instead.
        itemAnimator = null


        // Guards against adding the same decoration twice, which would double the item spacing.
        if (itemDecorationCount == 0) {
            addItemDecoration(recyclerViewItemDecoration)
        }

        mHomeRecyclerViewProductAdapter.setOnItemClickListener { adapter, view, position ->
            if (AntiShakeUtils.isInvalidClick(view)) {
                return@setOnItemClickListener
            }
            val resizeLiftGif = OSSUtils.resizeLiftGifByWidth(mDataList[position].product_img_url,
                    HomeRecyclerViewProductAdapter.imageSize)
            if (resizeLiftGif == null) {
                throw NullPointerException()
            } else {
                IntentUtil.lunchProductDetail(context, mDataList[position].itemNumber, resizeLiftGif)
            }
        }

        // Passes the category tag as an Int and the current page; the tag must be set before
        // load-more fires.
        mHomeRecyclerViewProductAdapter.setOnLoadMoreListener({
            requestLoadMoreListener?.onLoadMoreRequested(getTag(R.id.tk_home_recyclerview_layout) as Int, index)
        }, this)

        adapter = mHomeRecyclerViewProductAdapter
        // The loading header shows from construction until the first categoryViewSetNewData call.
        showLoadingView()
    }

    private fun initLoadMore() {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked each time the scroll state changes, such as when the user starts or
                // stops a fling.
                tryLoadMoreIfNeed()
            }
        })
    }

    /**
     * Replaces all items, removes the loading header and leaves index at 2, so the next request is
     * for page 2.
     */
    fun categoryViewSetNewData(data: List<HomeProductInfo>, isHttp: Boolean) {
        hideLoading()
        index = 1
        mDataList.clear()
        mDataList.addAll(data)
        mHomeRecyclerViewProductAdapter.setNewData(mDataList)
        // The empty view shows only for an empty network result, so an empty result from elsewhere
        // does not show it.
        if (data.isEmpty() && isHttp) {
            mHomeRecyclerViewProductAdapter.setEmptyView(R.layout.tk_empty_new_home_product, this)
        }
        index += 1
    }

    fun addData(data: List<HomeProductInfo>) {
        // Advances the page counter even when data is empty.
        index += 1
        mDataList.addAll(data)
        // Notifies only the newly added range. For example, 20 old items plus 10 new ones gives
        // start 20 and count 10.
        adapter?.notifyItemRangeInserted(mDataList.size - data.size, data.size)
        // An empty page tells the adapter no more pages exist; otherwise it can ask again.
        if (data.isEmpty()) {
            mHomeRecyclerViewProductAdapter.loadMoreEnd()
        } else {
            mHomeRecyclerViewProductAdapter.loadMoreComplete()
        }
    }

    fun loadMoreFail() {
        mHomeRecyclerViewProductAdapter.loadMoreFail()
    }

    private fun tryLoadMoreIfNeed() {
        if (adapter == null) {
            return
        }
        val layoutManager = layoutManager
        if (layoutManager is StaggeredGridLayoutManager) {
            // findLastVisibleItemPositions fills one last-visible position per column. Any column
            // within 8 of itemCount qualifies, for example position 23 with 30 items, since 23 >=
            // 22.
            val ints = IntArray(layoutManager.spanCount)
            layoutManager.findLastVisibleItemPositions(ints)
            val totalNumber = ints.size
            for (currentNumber in 0 until totalNumber) {
                val i = ints[currentNumber]
                if (i >= adapter!!.itemCount - 8 - 0) {
                    if (loadMore()) {
                        return
                    }
                }
            }
        }
    }

    private fun loadMore(): Boolean {
        return true
    }


    /**
     * Shows the loading header again, resets paging and marks the view loaded before asking the
     * listener for the first page of this category.
     */
    private fun initData() {
        showLoadingView()
        index = 1
        hasLoadData = true
        Log.d("CategoryView", "initData select : ${getTag(R.id.tk_home_recyclerview_layout) as Int} ")
        requestLoadMoreListener?.onRequestFirst(getTag(R.id.tk_home_recyclerview_layout) as Int)
    }

    private fun showLoadingView() {
        if (!isLoadingView) {
            isLoadingView = true
            mHomeRecyclerViewProductAdapter.addHeaderView(headerLoadingView)
        }
    }

    private fun hideLoading() {
        if (isLoadingView) {
            mHomeRecyclerViewProductAdapter.removeHeaderView(headerLoadingView)
            isLoadingView = false
        }
    }

    override fun onUserVisibleChange(isVisibleToUser: Boolean) {
        // Only the first time the view becomes visible triggers a load; later visibility changes
        // do nothing.
        if (!hasLoadData && isVisibleToUser) {
            initData()
        }
    }

    fun setOnRequestLoadMoreListener(listener: RequestLoadMoreListener) {
        requestLoadMoreListener = listener
    }

}
