/*
 * A bottom sheet that copies the shop user id and item number from its arguments into
 * ProductDetailCouponViewModel, lists the view model's coupons and sends receive clicks back to
 * it. Whenever the view model signals a finished receive, the whole list is fetched again, and the
 * view model's toast messages are shown as they arrive.
 */
package com.vallevel.platform.module.productdatails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallevel.platform.R
import com.vallevel.platform.adapter.productdetail.ProductDetailCouponAdapter
import com.vallevel.platform.bean.coupon.Coupon
import com.vallevel.platform.module.productdatails.viewmodel.ProductDetailCouponViewModel
import com.vallevel.platform.utils.FlexibleToast

/** The coupons of a product's shop: each can be received here; the list is reloaded after a receive. */
class ProductDetailCouponListDialogFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to this fragment, so the same view model comes back for the fragment's lifetime; it
     * is created on first use in onViewCreated.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(ProductDetailCouponViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.tk_dialog_fragment_product_detail_coupon_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was built without arguments, which newInstance
        // always sets; an absent key becomes an empty string.
        mViewModel.stationUserId = requireArguments().getString(KEY_STATION_USER_ID, "")
        mViewModel.productItemNumber = requireArguments().getString(KEY_ITEM_NUMBER, "")
        val adapter = ProductDetailCouponAdapter(mutableListOf())
        // Only the receive button acts; other child clicks in a row are ignored.
        adapter.setOnItemChildClickListener { _, v, position ->
            val coupon = adapter.getItem(position) as Coupon
            if (v.id == R.id.btn_coupon_receive) mViewModel.clickCouponReceive(coupon.coupon_id, coupon.coupon_type)
        }
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        adapter.bindToRecyclerView(recycler)
        mViewModel.couponListLiveData.observe(viewLifecycleOwner) { adapter.setNewData(it) }
        // The emitted value is not used; any receive result triggers a full reload.
        mViewModel.couponReceiveLiveData.observe(viewLifecycleOwner) { mViewModel.getProductDetailCouponList() }
        mViewModel.mMessageToastLiveData.observe(viewLifecycleOwner) { FlexibleToast.showCustomToast(requireContext(), it) }
        // Initial load; later loads only follow a receive.
        mViewModel.getProductDetailCouponList()
    }

    companion object {
        private const val KEY_STATION_USER_ID = "stationed_user_id"
        private const val KEY_ITEM_NUMBER = "itemnumber"

        fun newInstance(stationUserId: String, itemnumber: String) = ProductDetailCouponListDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_STATION_USER_ID, stationUserId)
                putString(KEY_ITEM_NUMBER, itemnumber)
            }
        }
    }
}
