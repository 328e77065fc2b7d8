/*
 * Binds each SKU spec row from its bean: tip texts, price, a stock line and an AmountView stepper
 * limited by local_add_max_value. Taps on the number field go to onSkuEdiTextClickListener, and
 * count changes go to onSkuCountChangeListener, both set by the host. All row state is recomputed
 * on every bind, so recycled rows carry nothing over.
 */
package com.vallevel.platform.module.sku.adapter

import android.view.View
import android.widget.EditText
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.module.sku.bean.SkuNewBean
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.widgets.AmountView

/**
 * sku新框架SPU规格适配器
 */
class SkuNewSkuAdapter(data: List<SkuNewBean>) : BaseQuickAdapter<SkuNewBean, BaseViewHolder>(R.layout.tk_recycle_item_sku_new_sku, data) {
    var onSkuCountChangeListener: OnSkuCountChangeListener? = null
    var onSkuEdiTextClickListener: OnSkuEdiTexttClickListener? = null
    override fun convert(helper: BaseViewHolder, item: SkuNewBean) {
        helper.setText(R.id.tvSkuNumber, item.product_group_member_tip)
                .setText(R.id.tvSkuInLongTip, item.product_inlong_tip)
                .setText(R.id.tvSkuPrice, mContext.getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(item.local_show_price)))
        // Example: local_count 12 with add_max_value 10 shows "库存:10/" and "缺2". A count of 10
        // shows just "库存:10" and hides the shortage text.
        if (item.local_count > item.add_max_value) {
            helper.setText(R.id.tvMaxValue, "库存:" + item.add_max_value + "/")
                    .setText(R.id.tvOutValue, "缺" + (item.local_count - item.add_max_value))
                    .setGone(R.id.tvOutValue, true)
        } else { //显示库存数
            helper.setText(R.id.tvMaxValue, "库存:" + item.add_max_value)
                    .setText(R.id.tvOutValue, "")
                    .setGone(R.id.tvOutValue, false)
        }
        //自定义商品及活动类型2、6不显示库存
        if (item.is_custom == 0 && item.activityType != 2 && item.activityType != 6) {
            helper.setVisible(R.id.llStockView, true)
        } else {
            // setVisible(false) makes the view INVISIBLE, so the stock block still takes up its
            // space.
            helper.setVisible(R.id.llStockView, false)
        }

        val mAmountView = helper.getView<AmountView>(R.id.amountView)
        mAmountView.setGoods_storage(item.local_add_max_value)
        // The listener is cleared before the count is restored. Any change callback fired while
        // the count is set then cannot reach a listener bound for this view's previous item.
        mAmountView.setOnAmountChangeListener(null)
        mAmountView.setAmountEdtCount(item.local_count)
        // order_quantity_type 1 blocks typing in the count field.
        mAmountView.setAmountEdtEnable(item.order_quantity_type != 1)
        // Example: count 0 allows only adding. Count 5 with a limit of 5 disables add. Count 3
        // with a limit of 5 enables both buttons.
        if (item.local_count == 0) {
            mAmountView.setSubtractButtonEnable(false)
            mAmountView.setAddButtonEnable(true)
        } else {
            mAmountView.setSubtractButtonEnable(true)
            if (item.local_count < item.local_add_max_value) {
                mAmountView.setAddButtonEnable(true)
            } else {
                mAmountView.setAddButtonEnable(false)
            }
        }

        // A limit of 0 disables add even when the count is 0, overriding the branch above.
        if (item.local_add_max_value == 0) {
            mAmountView.setAddButtonEnable(false)
        }

        val amoutEdt = mAmountView.getAmoutEdt()
        // The field cannot take focus, so no keyboard opens. A tap instead hands the row position,
        // bean and EditText to the host.
        amoutEdt.setCursorVisible(false)
        amoutEdt.setFocusable(false)
        amoutEdt.setFocusableInTouchMode(false)
        amoutEdt.setOnClickListener { view ->
            LogUtils.d("amoutEdt:click")
            onSkuEdiTextClickListener?.onEditClick(helper.layoutPosition, item, amoutEdt)
        }

        // Attached last, so the lambda reports changes against this bind's item.
        mAmountView.setOnAmountChangeListener { amountView, amount -> onSkuCountChangeListener?.onCountChange(item, amount) }
    }

    interface OnSkuEdiTexttClickListener {
        fun onEditClick(position: Int, item: SkuNewBean, editView: EditText)
    }
}
