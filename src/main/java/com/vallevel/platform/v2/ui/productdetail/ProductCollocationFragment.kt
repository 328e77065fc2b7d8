/*
 * Shows the products of one collocation in a list and lets the user open a product's detail page
 * or its SKU selection dialog. onViewCreated copies the item number and collocation id from the
 * arguments into a ViewModel scoped to the host activity. It then wires the adapter and a spacing
 * decoration, subscribes to the ViewModel's LiveData and only then starts the request, with both
 * ids already set. Each emitted list is copied into dataList, which the adapter and the decoration
 * both read.
 */
package com.vallevel.platform.v2.ui.productdetail

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.R
import com.vallevel.platform.adapter.productdetail.ProductCollocationAdapter
import com.vallevel.platform.module.sku.SkuDialogFragment
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.repo.entity.Product
import com.vallevel.platform.v2.ui.common.TkAppFragment

class ProductCollocationFragment : TkAppFragment() {
    private lateinit var mProductCollocationAdapter: ProductCollocationAdapter

    /**
     * Scoped to requireActivity(), so other fragments of the same activity share this instance and
     * its last list; first access needs the fragment to be attached.
     */
    val viewModel: ProductCollocationViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ProductCollocationViewModel::class.java)
    }

    /**
     * Reapplies the white toolbar theme on every resume, which requires the view to exist by then.
     */
    override fun onResume() {
        super.onResume()
        val view = requireView().findViewById<Toolbar>(R.id.toolbar)
        setToolbarCustomTheme(view, R.color.white)
    }

    /**
     * Copy of the latest list from listLiveData; the item decoration reads each row's itemType
     * from it by position.
     */
    private val dataList: MutableList<MultiItemEntity> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.setPaddingSmart(
            requireContext(),
            requireView().findViewById<Toolbar>(R.id.toolbar)
        )
        // Without arguments the ViewModel keeps its previous values; a missing collocation id
        // reads as 0 from getLong, and a missing item number as an empty string.
        arguments?.let {
            viewModel.itemNumber = it.getString(PRODUCT_ITEM_NUMBER, "")
            viewModel.collocationId = it.getLong(PRODUCT_COLLOCATION_ID)
        }
        mProductCollocationAdapter = ProductCollocationAdapter(emptyList())
        // Clicks that AntiShakeUtils judges invalid are dropped; the rest are routed by the id of
        // the tapped child view.
        mProductCollocationAdapter.setOnItemChildClickListener { adapter, view, i ->
            if (AntiShakeUtils.isInvalidClick(view)) return@setOnItemChildClickListener
            if (view.id == R.id.ivProductSku) {
                if (adapter.getItem(i) is Product) {
                    val product = adapter.getItem(i) as Product
                    product?.run {
                        // productState 0 opens the SKU dialog, but only when checkUserState
                        // passes; any other state shows a toast instead.
                        if (productState==0){
                            if (CommonUtil.getInstance().checkUserState(requireContext())) {
                                val dialog = SkuDialogFragment.newInstance(productItemNumber)
                                dialog.show(
                                    childFragmentManager,
                                    "sku_dialog_product_collocation"
                                )
                            }
                        }else{
                            FlexibleToast.showCustomToast(requireContext(),"商品已售罄")
                        }
                    }
                }
            } else if (view.id == com.vallevel.ui.R.id.ivProductThumb ||
                view.id == R.id.productInfoParent
            ) {
                // The thumbnail and the info area both open the detail page for the tapped row's
                // item number.
                val product = adapter.getItem(i) as Product
                IntentUtil.lunchProductDetail(requireContext(), product.productItemNumber)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler).run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mProductCollocationAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.recycler)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Example: a row at position 2 whose dataList entry has itemType 0 gets a 10dp
                    // top gap in pixels; the footer sits at position dataList.size, so the size
                    // check always excludes it.
                    val offsetPx = ConvertUtils.dp2px(10f)
                    val position = parent.getChildLayoutPosition(view)
                    if (position < dataList.size && dataList[position].itemType == 0) outRect.top =
                        offsetPx
                }
            })
        // Observers are registered before the request is started, so the loaded list reaches the
        // adapter.
        initLiveDate()
        viewModel.getCollocationPurchaseList()
    }

    companion object {
        @JvmStatic
        private val PRODUCT_ITEM_NUMBER = "com.vallevel.platform.product_item_number"
        @JvmStatic
        private val PRODUCT_COLLOCATION_ID = "com.vallevel.platform.product_collocation_id"

        /**
         * Builds the arguments that onViewCreated reads back under the same two keys.
         */
        fun getCollocationArgs(itemNumber: String, collocation_id: Long): Bundle {
            return Bundle().apply {
                putString(PRODUCT_ITEM_NUMBER, itemNumber)
                putLong(PRODUCT_COLLOCATION_ID, collocation_id)
            }
        }
    }

    private fun initLiveDate() {
        viewModel.listLiveData.observe(viewLifecycleOwner, object : Observer<List<MultiItemEntity>> {
            override fun onChanged(t: List<MultiItemEntity>) {
                // The adapter is handed dataList itself, so adapter and decoration see the same
                // entries; removing footers before adding one leaves exactly one footer after each
                // update.
                dataList.clear()
                dataList.addAll(t)
                mProductCollocationAdapter.setNewData(dataList)
                mProductCollocationAdapter.removeAllFooterView()
                mProductCollocationAdapter.addFooterView(
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.tk_recycler_item_footer_view, null, false)
                )
                LogUtils.d(dataList)
            }
        })
        // Loading updates from the ViewModel go to the base fragment's loading observer.
        viewModel.loadingState.observe(viewLifecycleOwner, mFragmentLoadingState)
    }

    override fun getLayoutId(): Int = R.layout.tk_fragment_product_collocation
    override fun onCreateView(mainView: View) {}
}
