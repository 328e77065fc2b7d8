/*
 * Shows the products a coupon applies to in a two-column staggered grid, with four sort tabs,
 * paged load-more, a back-to-top button and a cart menu action. The coupon id arrives in the
 * fragment arguments and is copied into CouponProductListViewModel before initViews wires the
 * views and initViewModel registers observers and requests the first page. Selecting a tab sets
 * the view model's sortType and reloads from page one, and pulling up at the end calls
 * getMoreData. The view model answers through LiveData: a fresh list replaces the adapter
 * contents, a further page is appended, and an error only closes the load-more footer.
 */
package com.vallevel.platform.module.coupon

import android.os.Bundle
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.vallevel.common.utils.OSSUtils
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.productlist.ProductItemDecoration
import com.vallevel.platform.adapter.product.HomeRecyclerViewProductAdapter
import com.vallevel.platform.home.data.bean.HomeProductInfo
import com.vallevel.platform.module.main.shoppingcart.ShoppingCartActivity
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.RecyclerViewHelper
import com.vallevel.platform.v2.ui.common.SimpleOnTabSelectedListener
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.v2.utils.TabLayoutCompat

class CouponProductListFragment : TkAppFragment(), Toolbar.OnMenuItemClickListener {


    companion object {
        /**
         * Argument key for the coupon id, read back in onViewCreated with a default of 0 when the
         * key is absent.
         */
        const val COUPON_ID = "com.vallevel.platform.module.coupon.CouponProductListFragment.coupon_id"

        /**
         * Returns the same single-entry arguments Bundle that newInstance attaches, without
         * creating a fragment.
         */
        fun getArgs(couponId: Long): Bundle {
            val args = Bundle()
            args.putLong(COUPON_ID, couponId)
            return args
        }

        fun newInstance(couponId: Long): CouponProductListFragment {
            val args = Bundle()
            args.putLong(COUPON_ID, couponId)
            val fragment = CouponProductListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(mainView: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.tk_fragment_coupon_product_list
    }

    /**
     * Registers for an options menu and makes this fragment the toolbar's menu click listener on
     * every resume, so onMenuItemClick below receives the toolbar's item taps.
     */
    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(this)
    }

    private var mProductListAdapter: HomeRecyclerViewProductAdapter? = null

    /**
     * The adapter set on the grid starts empty and is filled only by the dataListLiveData and
     * dataMoreListLiveData observers.
     */
    private val mAdapter by lazy { HomeRecyclerViewProductAdapter(emptyList()) }

    /**
     * Scoped to this fragment, so couponId, sortType and the page counter live in one view model
     * instance shared by every call here.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(CouponProductListViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mProductListAdapter = HomeRecyclerViewProductAdapter(emptyList())
        // getLong returns 0 when the key is missing, so couponId is null only when the fragment
        // has no arguments Bundle at all, and that case throws.
        val couponId = arguments?.getLong(COUPON_ID, 0)
        if (null == couponId) {
            throw NullPointerException()
        } else {
            viewModel.couponId = couponId
        }

        // couponId must be set before initViewModel, because initViewModel ends by calling getData
        // with it.
        initViews()
        initViewModel()
    }

    /**
     * Assigned in initViews; the scroll listener reads its span positions, so it must exist before
     * any scroll event arrives.
     */
    private lateinit var staggeredGridLayoutManager: StaggeredGridLayoutManager

    private val recyclerViewItemDecoration = ProductItemDecoration()


    private val tabChangeListener =
        object : SimpleOnTabSelectedListener() {
            // Tab positions 0 to 3 map to sortType 1 to 4, so position 2 gives sortType 3, and
            // getData then restarts paging from page 1.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                TabLayoutCompat.setTabViewTextBold(tab?.view, true)
                tab?.let {
                    viewModel.sortType = it.position + 1
                    viewModel.getData()
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                TabLayoutCompat.setTabViewTextBold(p0?.view, false)
            }
        }

    private fun initViews() {
        staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recycler_coupon_product).layoutManager = staggeredGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_coupon_product).addItemDecoration(recyclerViewItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recycler_coupon_product).adapter = mAdapter
        // Ignores clicks that AntiShakeUtils.isInvalidClick rejects, then opens product detail
        // with the item number and the image URL resized to the adapter's imageSize; a null resize
        // result throws NullPointerException.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (AntiShakeUtils.isInvalidClick(view)) {
                return@setOnItemClickListener
            }
            val data = mAdapter.getItem(position)
            data?.let {
                val mainImgSuffix =
                    OSSUtils.resizeLiftGifByWidth(
                        data.product_img_url,
                        HomeRecyclerViewProductAdapter.imageSize
                    )
                if (null == mainImgSuffix)
                    throw NullPointerException()
                IntentUtil.lunchProductDetail(
                    requireContext(),
                    data.itemNumber,
                    mainImgSuffix
                )
            }

        }
        // The four tabs are added in sortType order. The first is selected as it is added, before
        // tabChangeListener is registered, so its bold text is set by hand and its data comes from
        // the initial getData with the default sortType 1.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText("综合"))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText("销量"))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText("上新"))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText("热卖"))
        TabLayoutCompat.setTabViewTextBold(requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)?.view, true)
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(tabChangeListener)
        // Pull-up load-more asks for the next page; the footer is closed later by the
        // dataMoreListLiveData or loadStateLiveData observer.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.getMoreData()
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recycler_coupon_product).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //最后一个完全可见位置

                if (staggeredGridLayoutManager.itemCount <= 0) {
                    // An empty grid has no positions to read, so the button keeps its current
                    // state.
                    return
                }

                // Takes the last completely visible position in the last span column. With 2
                // spans, positions [10, 11] give 11, which is over 10 and shows the button, while
                // [9, 10] give 10 and hide it.
                val last: Int =
                    staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null)[staggeredGridLayoutManager.spanCount - 1]

                if (last > 10) {
                    requireView().findViewById<FloatingActionButton>(R.id.fab_btn).show()
                } else {
                    requireView().findViewById<FloatingActionButton>(R.id.fab_btn).hide()
                }
            }
        })

        // Tapping the back-to-top button hides it and scrolls the grid back to the first item.
        requireView().findViewById<FloatingActionButton>(R.id.fab_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<FloatingActionButton>(R.id.fab_btn).hide()
                RecyclerViewHelper.recycleScrollToTop(
                    requireView().findViewById<RecyclerView>(R.id.recycler_coupon_product)
                )
            }

        })
    }

    /**
     * Observers are tied to viewLifecycleOwner and are all registered before getData runs, so they
     * receive the result of the first page.
     */
    private fun initViewModel() {
        viewModel.couponTipLiveData.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(couponTip: String?) {
                requireView().findViewById<TextView>(R.id.tv_coupon_tips).text = couponTip
            }
        })
        viewModel.dataListLiveData.observe(viewLifecycleOwner, object : Observer<List<HomeProductInfo>> {
            override fun onChanged(dataList: List<HomeProductInfo>) {
                // Clears any earlier no-more-data state, because a tab change restarts paging; an
                // empty first page marks the list finished right away.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).resetNoMoreData()
                mAdapter.setNewData(dataList)
                if (dataList.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMoreWithNoMoreData()
                }
            }
        })
        viewModel.dataMoreListLiveData.observe(viewLifecycleOwner, object : Observer<List<HomeProductInfo>> {
            override fun onChanged(dataList: List<HomeProductInfo>) {
                // Each further page is appended. An empty page ends load-more, and a non-empty one
                // closes the footer as successful.
                mAdapter.addData(dataList)
                if (dataList.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore(true)
                }

            }

        })
        viewModel.toastMessageLiveData.observe(viewLifecycleOwner, toastMessageObserver)
        viewModel.loadingState.observe(viewLifecycleOwner, mFragmentLoadingState)
        // Both error values end up here, true from getData and false from getMoreData; the value
        // is ignored and load-more is closed as failed.
        viewModel.loadStateLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore(false)
            }

        })
        viewModel.getData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_coupon_cart, menu)
    }

    /**
     * Any toolbar item opens the shopping cart with 0 as its second argument; returning false
     * reports the click as not consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        ShoppingCartActivity.lunch(requireActivity(), 0)
        return false
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
    }
}
