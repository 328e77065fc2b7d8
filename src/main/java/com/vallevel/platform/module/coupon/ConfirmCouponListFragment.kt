/*
 * Dialog that lists the confirm-order coupons, grouped by shop, under a usable tab and an unusable
 * tab. It reads the coupon data from the activity-scoped ConfirmViewModel and copies the current
 * picks into a local map keyed by stationed_user_id. Taps change only that copy. Pressing OK sums
 * decrease_amount over the picks, posts the total and the map through the view model, and
 * dismisses. Closing any other way leaves the view model's picks as they were.
 */
package com.vallevel.platform.module.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallevel.platform.R
import com.vallevel.platform.adapter.coupon.ConfirmCouponAdapter
import com.vallevel.platform.bean.coupon.Coupon
import com.vallevel.platform.bean.coupon.ShopCoupon
import com.vallevel.platform.module.confirmorder.ConfirmViewModel
import com.vallevel.platform.utils.gson.GsonUtil
import java.math.BigDecimal

/**
 * The coupons of the confirm-order screen, per shop: at most one usable coupon per shop is chosen,
 * and the choice goes back through the screen's ConfirmViewModel.
 */
class ConfirmCouponListFragment : DialogFragment() {
    companion object {
        /**
         * NORMAL rows can be picked by a tap. DISABLE rows instead open a coupon's product list
         * from a child-view click.
         */
        enum class CouponAdapterType { NORMAL, DISABLE }

        fun newInstance() = ConfirmCouponListFragment()
    }

    /**
     * Scoped to the activity, so this is the same ConfirmViewModel instance the confirm-order
     * screen uses.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(ConfirmViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_confirm_coupon_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no coupon data yet, the dialog closes at once and no views are set up.
        val data = viewModel.couponDataMutableLiveData.value ?: return dismiss()
        // Working copy with at most one coupon per shop id. The view model's own map is not
        // touched until OK is pressed.
        val selected = HashMap<Long, Coupon>(viewModel.couponData)
        val shops = view.findViewById<LinearLayout>(R.id.ll_coupon_shops)

        // Rebuilds the whole shop area for one tab: for each shop, a name label plus its own
        // RecyclerView and adapter, all sharing the selected map.
        fun showShops(list: List<ShopCoupon>, type: CouponAdapterType) {
            shops.removeAllViews()
            for (shop in list) {
                shops.addView(TextView(context).apply { text = shop.mall_name })
                // The adapter receives this shop's current pick, or null, so it can mark that row.
                val adapter = ConfirmCouponAdapter(type, shop.coupon_list, selected[shop.stationed_user_id])
                val recycler = RecyclerView(requireContext())
                recycler.layoutManager = LinearLayoutManager(context)
                adapter.bindToRecyclerView(recycler)
                if (type == CouponAdapterType.NORMAL) {
                    adapter.setOnItemClickListener { _, _, position ->
                        val coupon = shop.coupon_list[position]
                        // Tapping the coupon already picked clears the shop's pick. Tapping
                        // another coupon replaces the pick, so a shop never holds two.
                        if (selected[shop.stationed_user_id]?.coupon_id == coupon.coupon_id) {
                            selected.remove(shop.stationed_user_id)
                        } else {
                            selected[shop.stationed_user_id] = coupon
                        }
                        // Refreshes the adapter's mark from the map and redraws every row, so the
                        // old mark disappears.
                        adapter.mCoupon = selected[shop.stationed_user_id]
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    // The coupon's product list is handed to the product dialog as a JSON string.
                    adapter.setOnItemChildClickListener { _, _, position ->
                        CouponProductFragmentDialog.newInstance(GsonUtil.getInstance().toJson(shop.coupon_list[position].product_list))
                            .show(childFragmentManager, null)
                    }
                }
                shops.addView(recycler)
            }
        }

        val canTv = view.findViewById<TextView>(R.id.tv_coupon_can)
        val notCanTv = view.findViewById<TextView>(R.id.tv_coupon_not_can)
        // The counts come from the server fields can_coupon_count and not_can_coupon_count, not
        // from the sizes of the lists.
        canTv.text = getString(R.string.confirm_coupon_can) + "(" + data.can_coupon_count + ")"
        notCanTv.text = getString(R.string.confirm_coupon_not_can) + "(" + data.not_can_coupon_count + ")"
        canTv.setOnClickListener { showShops(data.can_list, CouponAdapterType.NORMAL) }
        notCanTv.setOnClickListener { showShops(data.not_can_list, CouponAdapterType.DISABLE) }
        view.findViewById<View>(R.id.btn_coupon_ok).setOnClickListener {
            // Example: picks worth 5.00 and 3.50 post a total of 8.50. With no picks, the total is
            // BigDecimal.ZERO and an empty map is posted.
            viewModel.postCouponData(selected.values.fold(BigDecimal.ZERO) { sum, coupon -> sum.add(coupon.decrease_amount) }, selected)
            dismiss()
        }
        // The usable tab is shown first.
        showShops(data.can_list, CouponAdapterType.NORMAL)
    }
}
