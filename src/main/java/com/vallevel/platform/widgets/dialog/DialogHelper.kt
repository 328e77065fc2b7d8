/*
 * Builds and shows the confirm-order dialogs as top-level functions. Each call builds a fresh
 * dialog from the TKBottomDialog or TKCommonDialog builders, wires the button or item clicks and
 * shows it at once, so no state is kept between calls. Most button handlers dismiss the dialog
 * first and then pass the same dialog and button index to the caller's optional listener; with a
 * null listener the button just dismisses. Two handlers also post SkuCloseEvent on RxBus. The
 * remark and coupon dialogs move text between an existing EditText or a formatted price and an
 * inflated layout.
 */
package com.vallevel.platform.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.confirmorder.ConfirmOrderExpressAdapter
import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean
import com.vallevel.platform.module.confirmorder.ConfirmHelper
import com.vallevel.platform.module.sku.event.SkuCloseEvent
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.rx.RxBus
import com.vallevel.ui.dialog.TKBottomDialog
import com.vallevel.ui.dialog.TKCommonDialog
import com.vallevel.ui.dialog.TKDialogInterface

/**
 * Shows a bottom sheet that lists expressList. An item click does not close the dialog here; the
 * listener gets the dialog and the chosen bean and decides whether to dismiss it.
 */
fun showConformLogisticsDialog(context: Context, expressList: List<ExpressCompanyBean>, listener: DialogHelper.OnConfirmOrderExpressClickListener?) {
    val view = LayoutInflater.from(context)
        .inflate(R.layout.custom_confirm_express_list, null)
    val logisticsDialog = TKBottomDialog.Builder(context).setTitle("配送方式").setView(view).create()
    val logisticsRv = view.findViewById<RecyclerView>(com.totopi.platform.R.id.recycler)
    logisticsRv.layoutManager = LinearLayoutManager(context)
    val expressCompanyAdapter = ConfirmOrderExpressAdapter(expressList)
    expressCompanyAdapter.bindToRecyclerView(logisticsRv)
    // Keeps a single selection: the flag is cleared on every entry of expressList, then set on the
    // tapped item. For example, tapping row 2 after row 0 leaves row 2 as the flagged one.
    expressCompanyAdapter.setOnItemClickListener { adapter, view, position ->
        for (omeEntity in expressList) {
            omeEntity.isSelect = false
        }
        (adapter.data[position] as ExpressCompanyBean).isSelect = true
        // The listener is called after the flag is set, so it sees the bean already marked as
        // selected.
        if (listener != null) {
            listener.onExprexxClick(
                logisticsDialog as Dialog,
                adapter.data[position] as ExpressCompanyBean
            )
        }
        // A full refresh is used because the position of the previously selected row is not
        // tracked, and both the old row and the new row must redraw.
        adapter.notifyDataSetChanged()
    }
    logisticsDialog.show()
}

/**
 * The button set as positive only dismisses. The negative button dismisses and then passes the
 * click to the listener, so the caller acts only on that choice.
 */
fun showConfirmOrderLackDialog(context: Context, listener: TKDialogInterface.OnClickListener?) {
    TKCommonDialog.Builder(context)
        .setTitle("系统消息")
        .setContent(ConfirmHelper.formatLackDialogTextColor(context))
        .setPositiveText("取消")
        .setNegativeText("确认代发")
        .setTitleIcon(R.drawable.tkui_ic_tk_question_mask_black)
        .setOnNegativeListener(object : TKDialogInterface.OnClickListener {
            override fun onClick(dialog: AppCompatDialog, which: Int) {
                dialog.dismiss()
                listener?.onClick(dialog, which)
            }
        })
        .setOnPositiveListener(object : TKDialogInterface.OnClickListener {
            override fun onClick(dialog: AppCompatDialog, which: Int) {
                dialog.dismiss()
            }
        }).create().show()
}

/**
 * The negative button dismisses and then calls the listener. The positive button dismisses and
 * posts SkuCloseEvent instead, and it never calls the listener.
 */
fun showConfirmOrderDialog701(context: Context, listener: TKDialogInterface.OnClickListener?) {
    TKCommonDialog.Builder(context)
        .setTitle("系统消息")
        .setContent(context.getString(R.string.confirm_order_error_price_msg))
        .setNegativeText("继续下单")
        .setTitleIcon(R.drawable.tkui_ic_tk_question_mask_black)
        .setOnNegativeListener(object : TKDialogInterface.OnClickListener {
            override fun onClick(dialog: AppCompatDialog, which: Int) {
                dialog.dismiss()
                listener?.onClick(dialog, which)
            }
        })
        .setPositiveText("返回重选")
        .setOnPositiveListener(object : TKDialogInterface.OnClickListener {
            override fun onClick(dialog: AppCompatDialog, which: Int) {
                dialog.dismiss()
                RxBus.getIntanceBus().post(SkuCloseEvent())
            }
        }).create().show()
}

/**
 * There is only one button. It posts SkuCloseEvent and then calls the listener, so RxBus
 * subscribers are notified before the caller's handling runs.
 */
fun showConfirmOrderDialog702(context: Context, listener: TKDialogInterface.OnClickListener?) {
    TKCommonDialog.Builder(context)
        .setTitle("系统消息")
        .setTitleIcon(R.drawable.tkui_ic_tk_question_mask_black)
        .setContent(context.getString(R.string.confirm_order_error_product))
        .setNegativeText("返回重选")
        .setOnNegativeListener(object : TKDialogInterface.OnClickListener {
            override fun onClick(dialog: AppCompatDialog, which: Int) {
                dialog.dismiss()
                RxBus.getIntanceBus().post(SkuCloseEvent())
                listener?.onClick(dialog, which)
            }
        }).create().show()
}

/**
 * Both buttons dismiss and call the same listener, so the caller must tell them apart by the which
 * argument.
 */
fun showReturnProductDialogChange(context: Context, listener: TKDialogInterface.OnClickListener?) {

    val dialog = TKCommonDialog.Builder(context)
        .setTitle("系统消息")
        .setTitleIcon(R.drawable.tkui_ic_tk_question_mask_black)

        .setContent(context.getString(R.string.tk_refund_dialog_msg))

        .setPositionButton("取消", object : TKDialogInterface.OnClickListener {
            override fun onClick(dialog: AppCompatDialog, which: Int) {
                dialog.dismiss()
                listener?.onClick(dialog, which)
            }
        })
        .setNegativeText("清空")
        .setOnNegativeListener(object : TKDialogInterface.OnClickListener {
            override fun onClick(dialog: AppCompatDialog, which: Int) {
                dialog.dismiss()
                listener?.onClick(dialog, which)
            }
        })
        .create()


    dialog.setCancelable(false)// 返回键监听
    dialog.setCanceledOnTouchOutside(false)// touch事件的监听
    dialog.show()

}


/**
 * 备注
 */
fun showTkInputRemarkDialog(context: Context, editText: EditText) {

    // The dialog edits a copy of the text: editText's text is copied into edtRemark and written
    // back only on confirm. Cancelling leaves editText unchanged.
    var bottom = LayoutInflater.from(context)
        .inflate(R.layout.tk_include_confirm_order_remark_layout, null)
    var edtRemark = bottom.findViewById<EditText>(R.id.edtRemark)

    edtRemark.setText(editText.text)
    // Puts the cursor after the copied text, so typing adds to the end of it.
    edtRemark.setSelection(edtRemark.length())

    TKCommonDialog.Builder(context)
        .setCustomView(bottom)
        .setPositiveText("取消")
        .setNegativeButton("确定", object : TKDialogInterface.OnClickListener {
            override fun onClick(dialog: AppCompatDialog, which: Int) {
                // The keyboard is hidden through editText, the field that receives the confirmed
                // text.
                editText.setText(edtRemark.text)
                KeyboardUtils.hideSoftInput(editText)
            }
        }).create().show()

}


/**
 * 查看优惠提示框
 */

fun showConfirmCouponTips(context: Context, couponPrice: String) {
    var view = LayoutInflater.from(context).inflate(R.layout.tk_include_confirm_order_coupon_price, null)
    var tips = view.findViewById<TextView>(R.id.tv_confirm_dialog_coupon_tips)
    // couponPrice goes through DecimalUtil.forDecimal before it is placed into the
    // money_coupon_string template, so the raw string is not shown.
    tips.text = context.getString(
        R.string.money_coupon_string,
        DecimalUtil.getInstance().forDecimal(couponPrice)
    )

    TKBottomDialog.Builder(context).setView(view).setTitle("优惠明细").create().show()
}
