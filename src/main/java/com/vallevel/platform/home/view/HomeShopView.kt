/*
 * Shows mall entries in a vertical list that loads its first page only when first shown and
 * fetches later pages through a RequestLoadMoreListener. The host must store an Int tag under
 * tk_home_recyclerview_layout before any request, because that tag goes with every request so the
 * listener knows which list is asking. The first visible call to onUserVisibleChange triggers
 * onRequestFirst, and the host answers with categoryViewSetNewData. Each later load-more request
 * carries the page counter, and the host answers it with addData or loadMoreFail. A loading header
 * stays on the list from construction until the first data arrives.
 */
package com.vallevel.platform.home.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.productlist.ProductItemDecoration
import com.vallevel.platform.home.adapter.HomeShopAdapter
import com.vallevel.platform.home.adapter.OnUserVisibleChange
import com.vallevel.platform.home.data.bean.HomeMallInfo
import com.vallevel.platform.module.main.shop.ShopActivity
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.widgets.nestedrecyclerview.ChildRecyclerView

class HomeShopView : ChildRecyclerView, OnUserVisibleChange {

    /**
     * Backing list for the items; item clicks index into it, and addData appends to it before
     * reporting the inserted range to the adapter.
     */
    private val mDataList = mutableListOf<HomeMallInfo>()
    /**
     * Ten dp converted to pixels, for example 30px at density 3; it is the side inset and,
     * doubled, the gap above every item after the first.
     */
    private val size = ConvertUtils.dp2px(10f)
    private var mHomeShopAdapter: HomeShopAdapter
    private val staggeredGridLayoutManager: LinearLayoutManager
    private val recyclerViewItemDecoration: ProductItemDecoration

    /**
     * Set by the first visible request so that later visibility changes do not repeat the
     * first-page request.
     */
    private var hasLoadData = false
    /**
     * Page counter sent with each load-more request: after categoryViewSetNewData it is 2, so the
     * next request asks for page 2, and each addData advances it even when the page is empty.
     */
    private var index = 0
    /**
     * Tracks whether headerLoadingView is attached, so the header is added at most once and
     * removed only when present.
     */
    private var isLoadingView = false
    private lateinit var headerLoadingView: View

    private var requestLoadMoreListener: RequestLoadMoreListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        mHomeShopAdapter = HomeShopAdapter()
        staggeredGridLayoutManager = LinearLayoutManager(context)
        recyclerViewItemDecoration = ProductItemDecoration()
        initRecyclerView()
        initLoadMore()
        index = 1
    }

    fun getSize(): Int {
        return size
    }

    private fun initRecyclerView() {
        headerLoadingView = LayoutInflater.from(context).inflate(R.layout.tk_recycle_head_home_cate_loading, null)

        layoutManager = staggeredGridLayoutManager
        // ProductItemDecoration is added only when no decoration exists yet; the spacing
        // decoration below is added after it in every case.
        if (itemDecorationCount == 0) {
            addItemDecoration(recyclerViewItemDecoration)
        }

        mHomeShopAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?, view: View, i: Int) {
                if (AntiShakeUtils.isInvalidClick(view)) return
                // i is the clicked item's data position and indexes mDataList directly.
                ShopActivity.lunch(context, mDataList[i].mall_id.toLong())
            }
        })

        mHomeShopAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // If the tag under tk_home_recyclerview_layout does not hold an Int, this cast
                // throws.
                requestLoadMoreListener?.onLoadMoreRequested(getTag(R.id.tk_home_recyclerview_layout) as Int, index)
            }
        }, this)

        adapter = mHomeShopAdapter
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val childLayoutPosition = parent.getChildLayoutPosition(view)
                outRect.left = getSize()
                outRect.right = getSize()
                // The first item gets no top gap and each later item gets twice size, for example
                // 60px at density 3.
                if (childLayoutPosition != 0) {
                    outRect.top = getSize() * 2
                }
            }
        })

        // The loading header stays until categoryViewSetNewData removes it.
        showLoadingView()
    }

    private fun initLoadMore() {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                tryLoadMoreIfNeed()
            }
        })
    }

    private fun loadMore(): Boolean {
        return true
    }

    fun categoryViewSetNewData(data: List<HomeMallInfo>, isHttp: Boolean) {
        hideLoading()
        index = 1
        mDataList.clear()
        mDataList.addAll(data)
        mHomeShopAdapter.setNewData(mDataList)
        // The empty view appears only for an empty network result, not for empty data from other
        // sources.
        if (data.isEmpty() && isHttp) {
            mHomeShopAdapter.setEmptyView(R.layout.tk_empty_new_home_product, this)
        }
        index++
    }

    fun addData(data: List<HomeMallInfo>) {
        index++
        mDataList.addAll(data)
        // The inserted range starts at the old list size: 20 items plus 10 new ones gives
        // positions 20 to 29.
        adapter?.notifyItemRangeInserted(mDataList.size - data.size, data.size)
        // An empty page ends paging; a non-empty one lets the adapter request again.
        if (data.isEmpty()) {
            mHomeShopAdapter.loadMoreEnd()
        } else {
            mHomeShopAdapter.loadMoreComplete()
        }
    }

    fun loadMoreFail() {
        mHomeShopAdapter.loadMoreFail()
    }


    /**
     * Acts only when the layout manager is a StaggeredGridLayoutManager, and checks the last
     * visible position of every span.
     */
    private fun tryLoadMoreIfNeed() {
        adapter ?: return
        if (layoutManager is StaggeredGridLayoutManager) {
            val staggeredGridLayoutManager: StaggeredGridLayoutManager = (layoutManager as StaggeredGridLayoutManager)
            val spanCount: Int = staggeredGridLayoutManager.spanCount
            val lastPositions = IntArray(spanCount)
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions)
            // Trigger once any span shows one of the last 8 items
            for (pos in 0 until spanCount) {
                if (lastPositions[pos] >= adapter!!.itemCount - 8) {
                    if (loadMore()) {
                        break
                    }
                }
            }
        }
    }

    /**
     * Sets hasLoadData before asking the listener, so this runs once for each view.
     */
    private fun initData() {
        showLoadingView()
        index = 1
        hasLoadData = true
        Log.d("HomeShopView", "initData select : ${getTag(R.id.tk_home_recyclerview_layout) as Int} ")
        requestLoadMoreListener?.onRequestFirst(getTag(R.id.tk_home_recyclerview_layout) as Int)
    }

    private fun showLoadingView() {
        if (!isLoadingView) {
            isLoadingView = true
            mHomeShopAdapter.addHeaderView(headerLoadingView)
        }
    }

    private fun hideLoading() {
        if (isLoadingView) {
            mHomeShopAdapter.removeHeaderView(headerLoadingView)
            isLoadingView = false
        }
    }

    /**
     * Requests the first page the first time the view becomes visible; later calls do nothing.
     */
    override fun onUserVisibleChange(isVisibleToUser: Boolean) {
        if (!hasLoadData && isVisibleToUser) {
            initData()
        }
    }

    fun setOnRequestLoadMoreListener(listener: RequestLoadMoreListener){
        this.requestLoadMoreListener = listener
    }
}
