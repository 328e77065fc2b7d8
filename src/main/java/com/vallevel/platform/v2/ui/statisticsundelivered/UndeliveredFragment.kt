/*
 * Shows undelivered-product statistics as a list: a title row, then one row per product, with
 * pull-to-refresh and a bottom dialog listing one product's SKUs. onViewCreated sets up the list,
 * observes three LiveData values from UndeliveredViewModel, and only then starts the first load.
 * Each data emission builds a new UndeliveredProductAdapter instead of updating the old one. A
 * click routed through OnImageClickListener calls openSkuListData, which fills an
 * UndeliveredSkuAdapter and shows it in a TKBottomDialog.
 */
package com.vallevel.platform.v2.ui.statisticsundelivered

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.adapter.DividerLine
import com.vallevel.platform.databinding.TkRecycleUndeliveredProductBinding
import com.vallevel.platform.databinding.TkRecycleUndeliveredProductSkuBinding
import com.vallevel.platform.databinding.TkRecycleUndeliveredTitleBinding
import com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredProduct
import com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredSku
import com.vallevel.platform.v2.repo.entity.UndeliveredInfo.UndeliveredTitle
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.v2.utils.ProgressUtil
import com.vallevel.ui.dialog.TKBottomDialog

class UndeliveredFragment : TkAppFragment() {
    /**
     * This is a plain instance owned by this fragment, so it and its LiveData are recreated
     * whenever the fragment is.
     */
    private val mViewModel by lazy { UndeliveredViewModel() }
    override fun getLayoutId(): Int {
        return R.layout.tk_fragment_undelivered_product_statics
    }

    /**
     * Views are set up in onViewCreated instead.
     */
    override fun onCreateView(mainView: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)
        // Passing true makes the view model skip the blocking progress dialog, because the refresh
        // header is already showing progress.
        smartRefreshLayout.setOnRefreshListener {
            mViewModel.getOrderUndeliveredData(true)
        }
        mViewModel.getUndeliveredData().observe(this, Observer {
            // The listener is set before the adapter is attached, so the first rows to bind
            // already receive it.
            val mUndeliveredProductAdapter = UndeliveredProductAdapter(it)
            mUndeliveredProductAdapter.mOnImageClickListener = object : UndeliveredProductAdapter.OnImageClickListener {
                override fun onClicked(view: View, undeliveredProduct: UndeliveredProduct) {
                    println("UndeliveredProductAdapter image click ${undeliveredProduct.product_itemnumber}")
                    openSkuListData(undeliveredProduct)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mUndeliveredProductAdapter
            // The empty view appears when the view model posts an empty list, which it also does
            // when the response contained only the title row.
            mUndeliveredProductAdapter.setEmptyView(View.inflate(requireContext(), R.layout.tk_empty_undelivered, null))
        })
        mViewModel.loadingState.observe(this, Observer {
            if (it) {
                ProgressUtil.showProgressDialog(requireContext(), this, null)
            } else {
                ProgressUtil.hideProgress(this)
            }
        })
        mViewModel.getRefreshLoadingState().observe(this, Observer {
            // The value is true after a successful load and false after an error, so the refresh
            // header finishes as succeeded or failed.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh(it)
        })
        // Passing false makes the first load show the progress dialog.
        mViewModel.getOrderUndeliveredData(false)
    }

    /**
     * This holds the adapter of the most recently opened SKU dialog; openSkuListData assigns it
     * before it is used.
     */
    private lateinit var mUndeliveredSkuAdapter: UndeliveredSkuAdapter

    @SuppressLint("InflateParams")
    internal fun openSkuListData(data: UndeliveredProduct) {
        val inflater = LayoutInflater.from(context)
        val customView = inflater.inflate(R.layout.tk_undelivered_sku_bottom_dialog_layout, null)
        val skuRecyclerView = customView?.findViewById<RecyclerView?>(R.id.recyclerSkuDialog)
        skuRecyclerView?.addItemDecoration(DividerLine.getDefaultLine())
        skuRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        mUndeliveredSkuAdapter = UndeliveredSkuAdapter(data.sku_list)
        skuRecyclerView?.adapter = mUndeliveredSkuAdapter
        // The title puts the item number in parentheses. The height is three quarters of the
        // screen, using integer division first: 1920 gives 1920/4 = 480, and 480*3 = 1440.
        TKBottomDialog.Builder(requireContext()).setTitle("待发详情(" + data.product_itemnumber + ")")
                .setView(customView)
                .setHeight(ScreenUtils.getScreenHeight() / 4 * 3)
                .create()
                .show()
    }

    /**
     * View type 0 is the title row and 1 is a product row; each item's MultiItemEntity item type
     * must return one of these codes to get a layout.
     */
    class UndeliveredProductAdapter(tList: List<MultiItemEntity>)
        : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(tList) {
        init {
            addItemType(0, R.layout.tk_recycle_undelivered_title)
            addItemType(1, R.layout.tk_recycle_undelivered_product)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            // The casts depend on the view type matching the item's class; any other type is left
            // unbound.
            when (helper.itemViewType) {
                0 -> {
                    convertTitle(helper, item as UndeliveredTitle)
                }
                1 -> {
                    convertProduct(helper, item as UndeliveredProduct)
                }
                else -> {

                }
            }
        }

        var mOnImageClickListener: OnImageClickListener? = null

        private fun convertProduct(helper: BaseViewHolder, undeliveredProduct: UndeliveredProduct) {
            // DataBindingUtil.bind binds the recycled item view again on each call, so its layout
            // must be a data-binding layout.
            val bind = DataBindingUtil.bind<TkRecycleUndeliveredProductBinding>(helper.itemView)
            bind?.productInfo = undeliveredProduct
            // itemClick is assigned only when a listener exists, so rows bound with no listener
            // keep whatever value the binding already had.
            if (null != mOnImageClickListener && null != bind) {
                bind.itemClick = mOnImageClickListener
            }
        }

        private fun convertTitle(helper: BaseViewHolder, undeliveredTitle: UndeliveredTitle) {
            val bind = DataBindingUtil.bind<TkRecycleUndeliveredTitleBinding>(helper.itemView)
            bind?.titleInfo = undeliveredTitle
        }

        interface OnImageClickListener {
            fun onClicked(view: View, undeliveredProduct: UndeliveredProduct)
        }
    }

    /**
     * There is a single row layout, filled through data binding from each UndeliveredSku.
     */
    class UndeliveredSkuAdapter(tList: MutableList<UndeliveredSku>)
        : BaseQuickAdapter<UndeliveredSku, BaseViewHolder>(R.layout.tk_recycle_undelivered_product_sku, tList) {
        override fun convert(helper: BaseViewHolder, item: UndeliveredSku) {
            val bind = DataBindingUtil.bind<TkRecycleUndeliveredProductSkuBinding>(helper.itemView)
            bind?.skuInfo = item
        }
    }

}
