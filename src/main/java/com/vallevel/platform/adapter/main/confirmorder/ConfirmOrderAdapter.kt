/*
 * Binds the confirm-order list: each item's type number picks the layout, and the bean class the
 * item turns out to be decides how it is filled. Taps on the warehouse name, express company,
 * remark, packing and coupon views go to the library's child-click listener. The freight switch
 * writes the payment type into its bean and then calls switchListener with the row position, and
 * the remark field keeps its bean's order_remark up to date as the user types.
 */
package com.vallevel.platform.adapter.main.confirmorder

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.R
import com.vallevel.platform.bean.confirmorder.ConfirmCouponItemData
import com.vallevel.platform.bean.confirmorder.ConfirmOrderProductBean
import com.vallevel.platform.bean.confirmorder.ConfirmOrderSkuBean
import com.vallevel.platform.bean.confirmorder.ConfirmOrderTotalInfoBean
import com.vallevel.platform.bean.confirmorder.ConfirmOrderWarehouseBean
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.GlideUtil

/**
 * Confirm-order rows: warehouse (0) with its products (1) and their SKUs (2), the delivery row of
 * the warehouse (3), the totals (4) and the coupon row (5).
 */
class ConfirmOrderAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Called after a freight switch has changed a row's freight_payment_type, with the switch and
     * the row's adapter position.
     */
    interface OnSwitchCheckedChangeListener {
        fun onCheckChange(view: View, position: Int)
    }

    /**
     * Null means switch changes only update the bean.
     */
    var switchListener: OnSwitchCheckedChangeListener? = null

    /**
     * Each bean's item type must be one of these numbers for the library to find its layout.
     */
    init {
        addItemType(0, R.layout.item_confirm_order_warehouse)
        addItemType(1, R.layout.item_confirm_order_product)
        addItemType(2, R.layout.item_confirm_order_sku)
        addItemType(3, R.layout.item_confirm_order_price)
        addItemType(4, R.layout.item_confirm_order_total)
        addItemType(5, R.layout.item_confirm_order_coupon)
    }

    fun setOnSwitchCheckedChangeListener(listener: OnSwitchCheckedChangeListener) {
        switchListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // The when dispatches on the bean class rather than the type number, so an unlisted class
        // is left unbound; money goes through DecimalUtil, and a negative coupon count is shown as
        // 0.
        when (item) {
            is ConfirmOrderWarehouseBean -> helper.setText(R.id.tv_warehouse_name, item.warehouse_name)
                .setText(R.id.tv_warehouse_count, mContext.getString(R.string.sku_product_total_count, item.product_count.toString()))
                .addOnClickListener(R.id.tv_warehouse_name)
            is ConfirmOrderProductBean -> {
                GlideUtil.load(mContext, item.product_img_url, helper.getView(R.id.iv_product_img))
                // Item number and name share one line, joined by a space.
                helper.setText(R.id.tv_product_name, item.product_itemnumber + " " + item.product_name)
                    .setText(R.id.tv_product_count, mContext.getString(R.string.sku_product_total_count, item.product_count.toString()))
            }
            is ConfirmOrderSkuBean -> helper.setText(R.id.tv_sku_info, mContext.getString(R.string.confirm_order_sku_info,
                item.product_color, item.product_specs, DecimalUtil.getInstance().forDecimal(item.product_prize_sale.toString()), item.count.toString()))
            is ConfirmPriceExpressBean -> {
                // setGone shows a view when its flag is true and removes it otherwise, so the
                // freight switch appears only for is_freight_type rows and the packing view only
                // when isPackingEnable.
                helper.setText(R.id.tv_express_company, item.logistics_company_name)
                    .setText(R.id.tv_express_money, mContext.getString(R.string.confirm_order_express_info,
                        DecimalUtil.getInstance().forDecimal(item.logistics_money.toString()), DecimalUtil.getInstance().forDecimal(item.df_money.toString())))
                    .setGone(R.id.sw_freight, item.is_freight_type)
                    .setGone(R.id.tv_packing, item.isPackingEnable)
                    .addOnClickListener(R.id.tv_express_company, R.id.tv_order_remark, R.id.tv_packing)
                // The remark field is filled through the remark dialog; the tag ties the field's
                // one watcher to the row it currently shows.
                val remark = helper.getView<EditText>(R.id.tv_order_remark)
                // While the tag is null the watcher's cast yields null, so filling a recycled
                // field doesn't write this row's remark into the previous row's bean.
                remark.tag = null
                remark.setText(item.order_remark)
                // From here on, typing updates this row's bean.
                remark.tag = item
                // The keyed tag marks a field that already has its watcher, so a recycled view
                // keeps one watcher instead of gaining another on each bind.
                if (remark.getTag(R.id.tv_order_remark) == null) {
                    remark.setTag(R.id.tv_order_remark, true)
                    remark.doAfterTextChanged { (remark.tag as? ConfirmPriceExpressBean)?.order_remark = it.toString() }
                }
                val switch = helper.getView<CompoundButton>(R.id.sw_freight)
                // Removing the old listener first stops the isChecked assignment from firing the
                // previous bind's listener, which would change another bean and call
                // switchListener.
                switch.setOnCheckedChangeListener(null)
                // Payment type 2 shows as checked; any other value, such as 1 or 0, shows as
                // unchecked.
                switch.isChecked = item.freight_payment_type == 2
                switch.setOnCheckedChangeListener { view, isChecked ->
                    item.freight_payment_type = if (isChecked) 2 else 1
                    // adapterPosition is read at click time, so it follows the row after inserts,
                    // and it is NO_POSITION (-1) while the row is being removed.
                    switchListener?.onCheckChange(view, helper.adapterPosition)
                }
            }
            is ConfirmOrderTotalInfoBean -> helper.setText(R.id.tv_total_info, mContext.getString(R.string.confirm_order_total_info,
                DecimalUtil.getInstance().forDecimal(item.totalProductPrice.toString()), DecimalUtil.getInstance().forDecimal(item.expressPrice.toString()),
                DecimalUtil.getInstance().forDecimal(item.dfPrice.toString()), DecimalUtil.getInstance().forDecimal(item.couponPrice.toString())))
            is ConfirmCouponItemData -> helper.setText(R.id.tv_coupon_info, mContext.getString(R.string.confirm_order_coupon_info,
                maxOf(item.count, 0).toString(), DecimalUtil.getInstance().forDecimal(item.couponMoney.toString())))
                .addOnClickListener(R.id.tv_coupon_info)
        }
    }
}
