/*
 * Shows one shop's products as a two-column staggered grid that loads more items as the user
 * scrolls. Mall id and sort type come in through the newInstance arguments and are copied into
 * ShopPageViewModel in onCreate. onViewCreated then sets up the list, the back-to-top button and
 * the skeleton placeholder, and starts the first load. The view model reports loading, first-page,
 * next-page and error states through LiveData, and the observers in initViewModel turn each state
 * into visibility or adapter changes.
 */
package com.vallevel.platform.module.main.shop

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.productlist.ProductItemDecoration
import com.vallevel.platform.adapter.product.HomeRecyclerViewProductAdapter
import com.vallevel.platform.home.data.bean.HomeProductInfo
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.RecyclerViewHelper
import com.vallevel.platform.v2.ui.common.TkAppFragment

class ShopPageFragment : TkAppFragment() {

    override fun getLayoutId() = R.layout.tk_fragment_shop_page

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so every access within the
     * fragment's lifetime gets the same instance.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ShopPageViewModel::class.java) }

    override fun onCreateView(mainView: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was built without arguments, and newInstance is the path that
        // supplies both keys. This must run before onViewCreated, because getData there reads
        // viewModel.sortType.
        viewModel.mallId = arguments!!.getLong(SHOP_MALL_ID)
        viewModel.sortType = arguments!!.getInt(SHOP_SORT_TYPE)
    }

    private lateinit var staggeredGridLayoutManager: StaggeredGridLayoutManager
    private val recyclerViewItemDecoration = ProductItemDecoration()

    private lateinit var skeletonScreen: SkeletonScreen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FloatingActionButton>(R.id.fab_top)
            .hide()
        // multipleStatusView is inherited from TkAppFragment and may be null, in which case no
        // retry listener is set. A retry simply calls getProductData again.
        multipleStatusView?.setOnRetryClickListener(View.OnClickListener {
            viewModel.getProductData()
        })

        staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerShop)
            .layoutManager = staggeredGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerShop)
            .addItemDecoration(recyclerViewItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recyclerShop)
            .adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerShop)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // An empty list has no visible positions to compare, so the button is left as
                    // it is.
                    if (staggeredGridLayoutManager.itemCount <= 0) return
                    // Show the back-to-top button once the list is past the tenth item
                    val positions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null)
                    // The array holds one entry per span (two here), and only the last span's
                    // entry is compared. With positions [11, 12], 12 > 10 shows the button, while
                    // [9, 10] hides it. A span with no fully visible item reports -1, which also
                    // hides it.
                    if (positions[positions.size - 1] > 10) {
                        requireView().findViewById<FloatingActionButton>(R.id.fab_top)
                            .show()
                    } else {
                        requireView().findViewById<FloatingActionButton>(R.id.fab_top)
                            .hide()
                    }
                }
            })
        requireView().findViewById<FloatingActionButton>(R.id.fab_top)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    requireView().findViewById<FloatingActionButton>(R.id.fab_top)
                        .hide()
                    // The button is hidden at once, and the scroll listener decides again as the
                    // list moves.
                    RecyclerViewHelper.recycleScrollToTop(
                        requireView().findViewById<RecyclerView>(R.id.recyclerShop)
                    )
                }
            })
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Taps that AntiShakeUtils reports as invalid are dropped before any lookup.
                if (AntiShakeUtils.isInvalidClick(view))
                    return
                val productInfo = adapter.getItem(position)
                // The adapter's items are typed Any, so an item that is not a HomeProductInfo
                // opens nothing.
                if (productInfo is HomeProductInfo) {
                    IntentUtil.lunchProductDetail(requireContext(), productInfo.itemNumber)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.skeletonRecycler)
            .layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.skeletonRecycler)
            .addItemDecoration(ProductItemDecoration())
        // Fills the separate skeletonRecycler with placeholder rows from
        // item_skeleton_product_list in a plain two-column grid. Whether it or recyclerShop is
        // shown is later decided by skeletonLiveData.
        skeletonScreen = Skeleton.bind(requireView().findViewById<RecyclerView>(R.id.skeletonRecycler))
            .adapter(null)
            .shimmer(false)
            .color(R.color.custom_add_color)
            .load(R.layout.item_skeleton_product_list)
            .show()

        // The adapter calls this when recyclerShop reaches its end. The observers in initViewModel
        // end, complete or fail that pending load.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                viewModel.getProductMoreData()
            }
        }, requireView().findViewById<RecyclerView>(R.id.recyclerShop))
        initViewModel()
        // Starts the first load with the sort type read from the arguments.
        getData(viewModel.sortType)
    }

    /**
     * Created on first access in onViewCreated, starting empty. As a fragment field it is kept
     * when the view is recreated.
     */
    private val adapter: HomeRecyclerViewProductAdapter by lazy {
        HomeRecyclerViewProductAdapter(listOf())
    }


    /**
     * Public so a holder of the fragment can switch the sort order. It needs a live view, since
     * requireView throws otherwise, and it scrolls to the top so the reordered list starts from
     * its head.
     */
    fun getData(sortType: Int) {
        RecyclerViewHelper.recycleScrollToTop(requireView().findViewById<RecyclerView>(R.id.recyclerShop))
        viewModel.sortType = sortType
        viewModel.getProductData()
    }

    private fun initViewModel() {
        // Every observer is bound to viewLifecycleOwner, so observers stop with the view and are
        // added afresh on each onViewCreated without piling up.
        viewModel.skeletonLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(show: Boolean) {
                // The two recyclers are switched so that only one of them is visible at a time.
                if (show) {
                    requireView().findViewById<RecyclerView>(R.id.skeletonRecycler)
                        .visibility = View.VISIBLE
                    skeletonScreen.show()
                    requireView().findViewById<RecyclerView>(R.id.recyclerShop)
                        .visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.skeletonRecycler)
                        .visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerShop)
                        .visibility = View.VISIBLE
                }
            }
        })
        viewModel.multipleStatusLiveData.observe(viewLifecycleOwner, multipleStatusObserver)
        viewModel.multipleStatusErrorMessage.observe(viewLifecycleOwner, multipleErrorView)
        viewModel.listLiveData.observe(viewLifecycleOwner, object : Observer<List<HomeProductInfo>> {
            override fun onChanged(result: List<HomeProductInfo>?) {
                // Replaces the whole list, as for a first page or a new sort; a null result clears
                // it.
                adapter.setNewData(result)
            }
        })
        viewModel.listMoreLiveData.observe(viewLifecycleOwner, object : Observer<List<HomeProductInfo>> {
            override fun onChanged(result: List<HomeProductInfo>) {
                adapter.addData(result)
                // An empty page ends load-more so no further requests fire; otherwise the loader
                // is reset for the next page. For example, pages of 10, 10 and then 0 items stop
                // loading after the third request.
                if (result.isEmpty()) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
        })
        viewModel.dataErrorLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(show: Boolean?) {
                // The Boolean value is ignored; any emission marks the pending load-more as
                // failed.
                adapter.loadMoreFail()
            }
        })
    }

    companion object {
        private const val SHOP_MALL_ID = "com.vallevel.platform.shop.mall_id"
        private const val SHOP_SORT_TYPE = "com.vallevel.platform.shop.sort_type"

        /**
         * Use this rather than the constructor, because onCreate reads both keys with arguments!!.
         */
        fun newInstance(sortType: Int, mallId: Long): ShopPageFragment {
            val args = Bundle()
            args.putInt(SHOP_SORT_TYPE, sortType)
            args.putLong(SHOP_MALL_ID, mallId)

            val fragment = ShopPageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
