/*
 * Shows the refund and after-sale records tied to one order in a pull-to-refresh list. The order
 * number travels in the fragment arguments and is copied into OrderRelatedRefundViewModel in
 * onActivityCreated. Each list the view model publishes is converted into RefundOrderListAdapter
 * rows and bound through a new adapter, while the view model's loading state drives the refresh
 * spinner. onResume asks for the list without forcing a reload, and a swipe forces one. Tapping a
 * row's detail button opens one of two detail screens, chosen by the type code set during
 * conversion.
 */
package com.vallevel.platform.v2.ui.refund

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.refund.ReturnProductItemDecoration
import com.vallevel.platform.adapter.v2.returnrefund.RefundOrderListAdapter
import com.vallevel.platform.module.main.my.exchangeproduct.ExchangeDetailActivity
import com.vallevel.platform.v2.api.RefundApi
import com.vallevel.platform.v2.api.ReturnRefundApi
import com.vallevel.platform.v2.ui.common.AppFragment
import com.vallevel.platform.v2.utils.NavHelper
import java.util.ArrayList
import java.util.LinkedList

class OrderRelatedRefundFragment : AppFragment() {

    companion object {
        private const val KEY_ORDER_NUMBER = "com.vallevel:orderNumber"

        /**
         * Bundle to set as this fragment's arguments; onActivityCreated reads the order number
         * back under the same key.
         */
        fun buildArguments(orderNumber: String): Bundle {
            return Bundle().apply {
                putString(KEY_ORDER_NUMBER, orderNumber)
            }
        }
    }

    private lateinit var mViewModel: OrderRelatedRefundViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.refresh_list_fragment, container, false).also {
            // The colour string is ARGB, so the leading ff makes the light grey background fully
            // opaque.
            it.setBackgroundColor(Color.parseColor("#fff5f5f5"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).apply {
            // The listener reads mViewModel only when a refresh fires, which is after
            // onActivityCreated has assigned it.
            setOnRefreshListener {
                mViewModel.getOrderRefundList(true)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(ReturnProductItemDecoration())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(OrderRelatedRefundViewModel::class.java)
        // Without arguments or the key, the order number becomes an empty string and is still sent
        // with the request.
        mViewModel.orderNumber = arguments?.getString(KEY_ORDER_NUMBER, "") ?: ""
        mViewModel.getOrderRefundListLiveData().observe(viewLifecycleOwner, Observer {
            wrapAndBindToAdapter(it)
        })
        mViewModel.loadingState.observe(viewLifecycleOwner, Observer {
            // A null loading value counts as not refreshing.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = it == true
        })
    }

    override fun onResume() {
        super.onResume()
        // A non-forced call returns at once if a list is already cached, so coming back from a
        // detail screen shows the old list until the user swipes.
        mViewModel.getOrderRefundList(false)
    }

    /**
     * Maps each RefundItem to a ReturnRefundOrderInfo and replaces the RecyclerView adapter on
     * every emission. refundType 1 gets the label 仅退款 (refund only) and type code 3. Every other
     * value gets 售后 (after-sale) and code 2. The count values become strings, and a null stateName
     * becomes an empty string.
     */
    private fun wrapAndBindToAdapter(dataList: List<RefundApi.RefundItem>) {
        val adapter = RefundOrderListAdapter(
            LinkedList<ReturnRefundApi.ReturnRefundOrderInfo>().apply {
                dataList.forEach { item ->
                    add(
                        ReturnRefundApi.ReturnRefundOrderInfo(
                            item.returnNumber,
                            item.count.toString(),
                            item.state,
                            item.stateName ?: "",
                            if (item.refundType == 1) "仅退款" else "售后",
                            if (item.refundType == 1) 3 else 2,
                            1,
                            item.createDate,
                            ArrayList<ReturnRefundApi.ReturnRefundProductInfo>().apply {
                                item.productList.forEach { product ->
                                    add(
                                        ReturnRefundApi.ReturnRefundProductInfo(
                                            product.number,
                                            product.imageUrl,
                                            product.count.toString()
                                        )
                                    )
                                }
                            }
                        )
                    )
                }
            }
        ).apply {
            setOnItemChildClickListener { _, view, position ->
                if (view?.id == R.id.btnReturnRefundRecycleDetail) {
                    // data is the adapter's converted list, so the row passed on already carries
                    // the type code set above.
                    navToDetail(data[position])
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    private fun navToDetail(item: ReturnRefundApi.ReturnRefundOrderInfo) {
        val returnNumber = item.return_number

        // Example: an item with refundType 1 was given return_type 3 and opens the refund-only
        // detail. refundType 2 or any other value gives 2 and opens ExchangeDetailActivity.
        if (item.return_type == 3) {
            NavHelper.navToOnlyRefundOrderDetail(requireContext(), returnNumber)
        } else {
            ExchangeDetailActivity.lunch(requireContext(), item.return_number)
        }
    }
}
