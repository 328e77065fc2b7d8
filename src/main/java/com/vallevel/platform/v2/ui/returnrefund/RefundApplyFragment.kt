/*
 * Shows the products of one order that can be returned and lets the user choose items before
 * moving on to a confirmation screen. The order number comes from the fragment arguments and is
 * passed with each view-model request. Results come back through LiveData into a list that the
 * adapter displays, and the SmartRefreshLayout drives refresh and load-more. Tapping a row's apply
 * button asks the view model for that product's detail, which opens a SKU dialog; the dialog's
 * callback saves the chosen product back into the view model, and the returned count drives the
 * counter and the next button. A return-success event from EventBus clears the saved selection and
 * marks the list for a reload on the next resume.
 */
package com.vallevel.platform.v2.ui.returnrefund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.refund.ReturnProductItemDecoration
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.rx.event.returnrefund.ReturnSuccessEvent
import com.vallevel.platform.v2.api.ReturnRefundApi
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.v2.ui.lifecycle.BaseListLifeCycleObserver
import com.vallevel.platform.v2.ui.lifecycle.BaseMoreListLifeCycleObserver
import com.vallevel.platform.v2.ui.returnrefund.sku.ReturnProductSkuFragment
import com.vallevel.platform.v2.ui.returnrefund.sku.ReturnSelectProductFragment
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.RefundApplyViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RefundApplyFragment : TkAppFragment(), ReturnProductSkuFragment.OnReturnSkuProductCallBackListener {

    /**
     * The provider is scoped to this fragment and created lazily on first access, which happens
     * after the fragment is attached.
     */
    private val viewModel: RefundApplyViewModel by lazy { ViewModelProvider(this).get(RefundApplyViewModel::class.java) }
    /**
     * Read again on each access; a missing bundle or key gives an empty string, which is then sent
     * to each request unchanged.
     */
    private val orderNumber: String
        get() = arguments?.getString("com.dorletec:orderNumber") ?: ""

    /**
     * The first observer replaces the list and the second appends pages; both are assigned in
     * onViewCreated before they are observed.
     */
    private lateinit var mDataListObserver: BaseListLifeCycleObserver<ReturnRefundApi.ReturnProductInfo>
    private lateinit var mDataMoreListObserver: BaseMoreListLifeCycleObserver<ReturnRefundApi.ReturnProductInfo>

    /**
     * Kept so that onPause can dismiss it; each tap on the selected row replaces it with a new
     * instance.
     */
    var productSelectDialog: ReturnSelectProductFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.tk_fragment_refund_apply_v2
    }

    override fun onCreateView(mainView: View) {

    }

    private lateinit var mProductAdapter: ProductAdapter
    /**
     * The item-click handler reads this list by adapter position, so it must hold the same rows
     * the adapter shows.
     */
    private val mDataList = mutableListOf<ReturnRefundApi.ReturnProductInfo>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the counter at zero with the next button disabled, before any selection arrives.
        doTotalCountInfo(0)
        requireView().findViewById<LinearLayout>(R.id.view_selected).setOnClickListener {
            productSelectDialog = ReturnSelectProductFragment.newInstance(orderNumber)
            productSelectDialog?.show(childFragmentManager, "tag_ReturnSelectProductFragment")
        }
        mProductAdapter = ProductAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerReturnProduct).apply {
            adapter = mProductAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerReturnProduct).addItemDecoration(ReturnProductItemDecoration())
        requireView().findViewById<RecyclerView>(R.id.recyclerReturnProduct).itemAnimator = null
        // Only btn_apply is registered as a child click in convert. The product item number at the
        // clicked position is sent for a detail lookup.
        mProductAdapter.setOnItemChildClickListener { _, view, position ->
            if (view?.id == R.id.btn_apply) {
                viewModel.getReturnProductDetail(orderNumber, mDataList[position].productItemNumber)
            }
        }
        mDataListObserver = object : BaseListLifeCycleObserver<ReturnRefundApi.ReturnProductInfo>(
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)) {
            // Replaces the whole list on a first load or refresh. On an empty result, a new
            // empty-state layout with the no-product message is inflated and set on the adapter.
            override fun _onChanged(tList: List<ReturnRefundApi.ReturnProductInfo>) {
                mDataList.clear()
                mDataList.addAll(tList)
                mProductAdapter.setNewData(mDataList)
                if (mDataList.isEmpty()) {
                    mProductAdapter.emptyView
                    val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.tk_empty_return_refund_apply_order, null)
                    val msgView = emptyView.findViewById<TextView>(R.id.tvApplyMsg)

                    msgView.text = getString(R.string.tk_return_search_no_product)
                    mProductAdapter.emptyView = emptyView
                }
            }
        }
        mDataMoreListObserver = object : BaseMoreListLifeCycleObserver<ReturnRefundApi.ReturnProductInfo>(
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)) {
            // Appends a further page to the existing rows without clearing them.
            override fun _onChanged(tList: List<ReturnRefundApi.ReturnProductInfo>) {
                mProductAdapter.addData(tList)
            }
        }
        // Pull-down reloads the list with the flag set to true, and load-more requests the next
        // page for the same order.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.getProductMoreList(orderNumber)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.getProductList(orderNumber, true)
            }
        })

        // The result comes back through returnConfirmProductLiveData, which opens the confirm
        // activity with the order number.
        requireView().findViewById<Button>(R.id.btnReturnNext).setOnClickListener { viewModel.getConfirmData() }

        viewModel.returnConfirmProductLiveData.observe(viewLifecycleOwner) {
            ReturnRefundConfirmActivity.lunch(requireContext(), orderNumber, it)
        }
        viewModel.loadingState.observe(viewLifecycleOwner, mFragmentLoadingState)
        viewModel.mDataLiveData.observe(viewLifecycleOwner, mDataListObserver)
        viewModel.mDataLiveMoreData.observe(viewLifecycleOwner, mDataMoreListObserver)
        // Ends the refresh spinner and passes on the success flag that the view model emits.
        mListObserverState = Observer<Boolean> {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh(it)
        }
        viewModel.listLoadingState.observe(viewLifecycleOwner, mListObserverState)
        // Same as above for load-more: ends the load-more spinner with the view model's success
        // flag.
        mListMoreObserverState = Observer<Boolean> {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore(it)
        }
        viewModel.listMoreLoadingState.observe(viewLifecycleOwner, mListMoreObserverState)
        // Each detail result opens a SKU dialog tagged with its product item number. This fragment
        // is set as the dialog's listener, so the user's choice returns through onCallBack.
        viewModel.returnProductLiveData.observe(viewLifecycleOwner) {
            val productSkuDialog = ReturnProductSkuFragment.newInstance(it)
            productSkuDialog.mOnReturnSkuProductCallBackListener = this
            productSkuDialog.show(childFragmentManager, "tag_" + it.product_itemnumber)
        }
        viewModel.toastMessageLiveData.observe(viewLifecycleOwner) {
            // Null or empty messages are dropped so that no blank toast appears.
            if (!it.isNullOrEmpty()) {
                FlexibleToast.showCustomToast(requireContext(), it)
            }
        }

        viewModel.returnProductCountLiveData.observe(viewLifecycleOwner) { doTotalCountInfo(it) }
        //自动刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).autoRefresh()

        // This observer and doTotalCountInfo both set the next button's enabled state, so the
        // LiveData that emits last decides it. For example, a list of size 2 enables the button
        // and a null list disables it.
        viewModel.getProductList(orderNumber, false)
        viewModel.returnProductListLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<Button>(R.id.btnReturnNext).isEnabled = (it?.size ?: 0) > 0
        }
    }


    private lateinit var mListObserverState: Observer<Boolean>

    private lateinit var mListMoreObserverState: Observer<Boolean>


    /**
     * Set by postClean and cleared in onResume, so the reload runs once when the fragment comes
     * back to the foreground.
     */
    private var isRefresh = false

    override fun onResume() {
        super.onResume()
        if (isRefresh) {
            isRefresh = false;
            viewModel.getProductList(orderNumber, false);
        }
    }

    /**
     * Runs on the main thread. It clears the saved selection at once but defers the list reload
     * until onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postClean(mReturnSuccessEvent: ReturnSuccessEvent) {
        isRefresh = true;
        viewModel.cleanAllProductInfo();
    }

    override fun onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, and EventBus throws if the
        // same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, so no event reaches a fragment without a view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the product selection dialog each time the fragment pauses, if one was opened.
        productSelectDialog?.dismiss()
    }

    /**
     * A count of 3 enables the button, colours the counter with the primary text colour and shows
     * "3". A count of 0 disables the button and uses the secondary colour.
     */
    private fun doTotalCountInfo(count: Int) {
        requireView().findViewById<Button>(R.id.btnReturnNext).isEnabled = count > 0

        val colorId = if (count > 0) {
            R.color.primaryTextColor
        } else {
            R.color.textColorSecondary
        }

        requireView().findViewById<TextView>(R.id.tvReturnProductCount).setTextColor(resources.getColor(colorId))
        requireView().findViewById<TextView>(R.id.tvReturnProductCount).text = count.toString()
    }


    /**
     * Binds one return-product row per item and exposes btn_apply as a child click that the
     * fragment handles.
     */
    class ProductAdapter(mDataList: MutableList<ReturnRefundApi.ReturnProductInfo>) : BaseQuickAdapter<ReturnRefundApi.ReturnProductInfo, BaseViewHolder>(R.layout.tk_recycle_return_refund_apply_product_layout, mDataList) {

        /**
         * 60dp converted to pixels once for each adapter instance.
         */
        private val IMAGE_SIZE = ConvertUtils.dp2px(60f);
        override fun convert(helper: BaseViewHolder, item: ReturnRefundApi.ReturnProductInfo) {
            helper.addOnClickListener(R.id.btn_apply)
            val tvNumber = helper.getView<TextView>(R.id.tv_number)
            val tvName = helper.getView<TextView>(R.id.tv_name)
            val tvReason = helper.getView<TextView>(R.id.tv_reason)
            val btnApply = helper.getView<Button>(R.id.btn_apply)
            val ivImage = helper.getView<ImageView?>(R.id.iv_image)
            tvNumber.text = item.productItemNumber
            tvName.text = item.productName

            // Only the value 1 enables the apply button. Any other value disables it and shows the
            // reason text the server supplies.
            if (item.isCanReturn == 1) {
                btnApply.isEnabled = true
                tvReason.visibility = View.GONE;

            } else {
                btnApply.isEnabled = false
                tvReason.visibility = View.VISIBLE;
                tvReason.text = item.isCanReturnText;

            }
            // The null check guards only the tag assignment; the loader receives the view either
            // way, sized to IMAGE_SIZE.
            if (ivImage != null) ivImage.tag = item.productImgUrl
            GlideUtil.loadRectImage(mContext, item.productImgUrl, ivImage, IMAGE_SIZE)
        }
    }


    /**
     * Called by the SKU dialog that the detail observer opens; the chosen product is handed to the
     * view model to store.
     */
    override fun onCallBack(returnProduct: ReturnProductBean) {
        viewModel.saveReturnProduct(returnProduct)
    }


    private fun cleanProductList() {
        viewModel.cleanAllProductInfo();
    }

    companion object {
        /**
         * Builds the fragment with the order number stored under the key that the orderNumber
         * getter reads.
         */
        fun newInstance(orderNumber: String): RefundApplyFragment {
            val fragment = RefundApplyFragment()
            fragment.arguments = buildArguments(orderNumber)
            return fragment
        }

        /**
         * Uses the same key as the orderNumber getter, so callers that attach these arguments
         * themselves get the same lookup.
         */
        fun buildArguments(orderNumber: String): Bundle {
            val bundle = Bundle()
            bundle.putString("com.dorletec:orderNumber", orderNumber)
            return bundle
        }
    }

}
