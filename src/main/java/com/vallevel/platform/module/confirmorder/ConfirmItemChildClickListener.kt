/*
 * Handles taps on child views of ConfirmOrderAdapter rows by view id. A warehouse name toggles the
 * row's expansion; a courier field opens a dialog of the couriers stored in the activity's
 * logisticsMap under the row's warehouse and stationed-user key, and a choice is saved on the row
 * and reported through the adapter's switchListener. Remark, packing and coupon taps are passed on
 * to an input dialog, the presenter and the activity.
 */
package com.vallevel.platform.module.confirmorder

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.IExpandable
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.confirmorder.ConfirmOrderAdapter
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean
import com.vallevel.platform.widgets.dialog.DialogHelper
import com.vallevel.platform.widgets.dialog.showConformLogisticsDialog
import com.vallevel.platform.widgets.dialog.showTkInputRemarkDialog

/**
 * Taps inside the confirm-order rows: fold a warehouse, pick a courier, edit the remark, set the
 * packing, open the coupons.
 */
class ConfirmItemChildClickListener(private val activity: ConfirmOrderActivity) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val confirmAdapter = adapter as ConfirmOrderAdapter
        // Each branch casts the row to the type it expects, so an id must only appear on rows of
        // that type.
        val item = confirmAdapter.data[position]
        when (view.id) {
            R.id.tv_warehouse_name -> if ((item as IExpandable<*>).isExpanded) confirmAdapter.collapse(position) else confirmAdapter.expand(position)
            R.id.tv_express_company -> {
                val bean = item as ConfirmPriceExpressBean
                val list = activity.logisticsMap[ConfirmHelper.getConfirmOrderLogisticsKey(bean.warehouse_id, bean.stationed_user_id)]
                    ?: return
                showConformLogisticsDialog(activity, list, object : DialogHelper.OnConfirmOrderExpressClickListener {
                    override fun onExprexxClick(dialog: Dialog, express: ExpressCompanyBean) {
                        bean.mExpressCompanyBean = express
                        // switchListener is nullable; the chosen courier is still stored on the
                        // row if none is set.
                        confirmAdapter.switchListener?.onCheckChange(view, position)
                        dialog.dismiss()
                    }
                })
            }
            // The tapped view is cast to EditText and handed to the remark dialog.
            R.id.tv_order_remark -> showTkInputRemarkDialog(activity, view as EditText)
            R.id.tv_packing -> activity.mPresenter.checkPackingData(item as ConfirmPriceExpressBean)
            R.id.tv_coupon_info -> activity.getConfirmCoupon()
        }
    }
}
