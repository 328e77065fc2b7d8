/*
 * Shows one list of coupons grouped by shop, for the integer state passed in through the
 * fragment's arguments. The data comes from a CouponListViewModel scoped to the activity, and
 * every call into it passes that state to pick the matching list and status. onViewCreated gives
 * the outer adapter the view model's list for the state, wires pull-to-refresh and load-more into
 * the view model, and observes the state's status LiveData. On success the adapter redraws. On
 * success or error the refresh and load-more indicators are closed. ShopCouponAdapter shows either
 * shop groups or one empty placeholder, and each group nests its own CouponItemAdapter of coupons.
 */
package com.vallevel.platform.module.coupon

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.LabelColorUtil
import com.vallevel.platform.v2.api.CouponApi
import com.vallevel.platform.v2.repo.entity.Status
import com.vallevel.platform.v2.ui.common.AppFragment
import com.vallevel.ui.dialog.TKCommonDialog
import com.vallevel.platform.module.main.shop.ShopActivity
import com.vallevel.platform.v2.utils.NavHelper

class CouponListFragment : AppFragment() {
    companion object {
        private const val KEY_STATE = "com.vallevel.platfor:state"
        /**
         * Puts the state in the arguments Bundle so that a fragment rebuilt by the system reads
         * the same state back through the lazy state property.
         */
        fun newInstance(state: Int): CouponListFragment {
            val fragment = CouponListFragment()
            fragment.arguments = Bundle().apply {
                putInt(KEY_STATE, state)
            }
            return fragment
        }
    }

    private val state: Int by lazy {
        // Resolves to -1 only when there are no arguments at all. If arguments exist but lack the
        // key, Bundle.getInt returns 0.
        arguments?.getInt(KEY_STATE) ?: -1
    }

    private val viewModel: CouponListViewModel by lazy {
        // Scoped to the activity, so all fragments in the same activity share one instance, and
        // their lists are kept apart only by the state argument.
        ViewModelProvider(requireActivity()).get(CouponListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.tk_fragment_coupon_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.apply {
            // The adapter keeps this list reference for good, and the observer only calls
            // notifyDataSetChanged. New data appears only if the view model changes this same list
            // object in place.
            adapter = ShopCouponAdapter(viewModel.dataSetForState(state), getString(R.string.text_empty_coupon_list))
        }
        refreshLayout?.apply {
            setOnLoadMoreListener {
                // Qualified with the fragment label so that no member of the apply receiver can
                // shadow the fragment's state.
                viewModel.loadMoreDataList(this@CouponListFragment.state)
            }
        }
        refreshLayout?.apply {
            setOnRefreshListener {
                // Pull-to-refresh passes true here, while onResume passes false for the same
                // state.
                viewModel.refresh(this@CouponListFragment.state, true)
            }
        }
        // Bound to viewLifecycleOwner so the observer detaches when the view is destroyed, even if
        // the fragment itself lives on.
        viewModel.stateLiveDataForState(state).observe(viewLifecycleOwner, dataSetObserver)

        // On first display, this refresh and the one in onResume both run, so the view model gets
        // two refresh calls for the state.
        refreshLayout?.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh(state, false)
    }

    /**
     * Property initializers run at construction, so this observer already exists when
     * onViewCreated registers it. Loading and any other status leave the UI unchanged, and the
     * indicators keep running.
     */
    private val dataSetObserver = Observer<Status?> { status ->
        if (status is Status.Success) {
            recyclerView?.adapter?.notifyDataSetChanged()
            // Both indicators are finished because the status does not say whether a refresh or a
            // load-more produced it.
            refreshLayout?.finishRefresh(true)
            refreshLayout?.finishLoadMore(true)
            recyclerView?.visibility = View.VISIBLE
        } else if (status is Status.Loading) {
        } else if (status is Status.Error) {
            refreshLayout?.finishRefresh(true)
            refreshLayout?.finishLoadMore(true)
            recyclerView?.visibility = View.VISIBLE
        } else {
        }
    }

    /**
     * Each access looks the view up again, so it is null before onCreateView and after the view is
     * destroyed. That is why every use is null-safe.
     */
    private val refreshLayout
        get() = view?.findViewById<SmartRefreshLayout>(com.totopi.platform.R.id.refresh_layout)
    private val recyclerView: RecyclerView?
        get() = view?.findViewById<RecyclerView>(R.id.rv_shop_coupons)


    /**
     * The generic bindData lets one adapter bind both shop groups and the empty placeholder, which
     * receives null. Each subclass casts or ignores the data itself.
     */
    private abstract class ShopCouponVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun <T> bindData(data: T)
    }

    private class ShopCouponViewHolder(parent: ViewGroup) :
        ShopCouponVH(LayoutInflater.from(parent.context).inflate(R.layout.coupon_shop_group_item, parent, false)) {

        private val rvCouponList = itemView.findViewById<RecyclerView>(R.id.rv_coupons)
        private val tvShopName = itemView.findViewById<TextView>(R.id.tv_shop_name)

        override fun <T> bindData(data: T) {
            // The cast holds because ShopCouponAdapter calls this only for positions inside its
            // ShopCoupon list.
            val shopCoupon = data as CouponApi.ShopCoupon
            tvShopName.text = shopCoupon.name
            // A null coupons list shows as an empty inner list. Each bind creates a new inner
            // adapter that carries this shop's id for the use button.
            rvCouponList.adapter = CouponItemAdapter(shopCoupon.coupons ?: listOf(), shopCoupon.id.toLong())
        }

        private class CouponItemViewHolder(parent: ViewGroup) :
            RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.tk_recycler_coupon_list, parent, false)) {


            private val couponArea = itemView.findViewById<View>(R.id.coupon_area)
            private val tvAmount = itemView.findViewById<TextView>(R.id.tv_amount)
            private val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)
            private val tvCouponName = itemView.findViewById<TextView>(R.id.tv_coupon_name)
            private val tvValidDate = itemView.findViewById<TextView>(R.id.tv_valid_date)
            private val ivState = itemView.findViewById<ImageView>(R.id.iv_coupon_state_img)
            private val btnUse = itemView.findViewById<Button>(R.id.btn_coupon_use)
            private val tvRemark = itemView.findViewById<TextView>(R.id.tv_coupon_remark_detail)
            private val tvCouponProductTip = itemView.findViewById<TextView>(R.id.tv_coupon_product_use_tip)

            fun bindData(data: CouponApi.Coupon, shopId: Long) {
                // The amount is trimmed by subZeroAndDot, inserted into money_string, and then
                // styled by LabelColorUtil.
                tvAmount.text = LabelColorUtil.formatPriceTextColorSpannable(tvAmount.context,
                    tvAmount.context.getString(
                        R.string.money_string,
                        DecimalUtil.getInstance().subZeroAndDot(data.amount)
                    ), 15, 30
                )
                tvDesc.text = data.desc
                tvCouponName.text = "优惠券"
                tvValidDate.text = data.timeDesc
                // A non-empty remark shows inline and opens a dialog with the full text on tap.
                // The listener is set on every bind, so a recycled row shows its current coupon's
                // remark.
                if (data.remark.isNotEmpty()) {
                    tvRemark.visibility = View.VISIBLE
                    tvRemark.text = data.remark
                    tvRemark.setOnClickListener {
                        TKCommonDialog.Builder(tvRemark.context)
                            .setTitle("优惠券说明")
                            .setContent(data.remark)
                            .setNegativeText("我知道了")
                            .create().show()
                    }
                } else {
                    tvRemark.visibility = View.GONE
                }
                // 1: usable, 2: expired, 3: used
                when (data.state) {
                    // State values other than 1, 2 or 3 change nothing here, so a recycled row
                    // keeps the previous coupon's icon, button visibility and background.
                    1 -> {
                        ivState.visibility = View.GONE
                        btnUse.visibility = View.VISIBLE
                        couponArea.setBackgroundColor(Color.parseColor("#FD1919"))
                    }
                    2 -> {
                        ivState.visibility = View.VISIBLE
                        btnUse.visibility = View.GONE
                        ivState.setImageResource(R.drawable.tk_coupon_state_invalid_icon)
                        couponArea.setBackgroundColor(Color.parseColor("#CDCBCD"))
                    }
                    3 -> {
                        ivState.visibility = View.VISIBLE
                        btnUse.visibility = View.GONE
                        ivState.setImageResource(R.drawable.tk_coupon_state_use_icon)
                        couponArea.setBackgroundColor(Color.parseColor("#CDCBCD"))
                    }
                    else -> {
                    }
                }
                // isCanProduct drives both the tip's visibility and the use button's target: the
                // coupon's product list by coupon id, or otherwise the shop page by shopId.
                if (data.isCanProduct()) {
                    tvCouponProductTip.visibility = View.VISIBLE
                } else {
                    tvCouponProductTip.visibility = View.GONE
                }
                btnUse.setOnClickListener {
                    if (data.isCanProduct()) {
                        NavHelper.navToCouponProductList(it.context, data.id)
                    } else {
                        ShopActivity.lunch(it.context, shopId)
                    }
                }

            }
        }

        /**
         * shopId comes from the enclosing group's id, converted to Long, so every coupon in one
         * group opens the same shop.
         */
        private class CouponItemAdapter(private val couponList: List<CouponApi.Coupon>, private val shopId: Long) :
            RecyclerView.Adapter<CouponItemViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CouponItemViewHolder(parent)
            override fun getItemCount() = couponList.size
            override fun onBindViewHolder(holder: CouponItemViewHolder, position: Int) {
                holder.bindData(couponList[position], shopId)
            }
        }
    }

    private class EmptyVH(parent: ViewGroup, private val emptyText: String) :
        ShopCouponVH(LayoutInflater.from(parent.context)
            .inflate(R.layout.tk_confirm_coupon_list_empty_layout, parent, false)
        ) {

        init {
            // Replaces the layout params from inflate with MATCH_PARENT in both directions so the
            // placeholder fills the whole list area.
            itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        override fun <T> bindData(data: T) {
            // Ignores data and uses the emptyText passed in at creation. The lookup runs on every
            // bind and is skipped if the view is missing.
            itemView.findViewById<TextView>(R.id.tv_message)?.text = emptyText
        }

    }


    private class ShopCouponAdapter(
        private val coupons: List<CouponApi.ShopCoupon>,
        private val emptyText: String
    ) : RecyclerView.Adapter<ShopCouponVH>() {

        // view type 1 is the empty placeholder, 2 a shop group
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopCouponVH {
            return if (viewType == 1) EmptyVH(parent, emptyText) else ShopCouponViewHolder(parent)
        }

        /**
         * There is always at least one row: 3 shops give 3 rows, while 0 shops give 1 row for the
         * placeholder.
         */
        override fun getItemCount() = if (coupons.size > 0) coupons.size else 1

        /**
         * The view type depends only on whether the list is empty, never on position, so every row
         * is either a placeholder or a shop group.
         */
        override fun getItemViewType(position: Int) = if (coupons.isEmpty()) 1 else 2

        override fun onBindViewHolder(holder: ShopCouponVH, position: Int) {
            // With an empty list, position 0 is not less than size 0, so the EmptyVH receives
            // null, which it ignores.
            if (position < coupons.size) holder.bindData(coupons[position]) else holder.bindData(null)
        }
    }
}
