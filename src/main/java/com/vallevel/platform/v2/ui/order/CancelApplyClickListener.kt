/*
 * On click, reads the loaded refund detail from the fragment's view model and asks for
 * confirmation. Only the positive button calls cancelRefund, passing the order number.
 */
package com.vallevel.platform.v2.ui.order

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

/**
 * Asks for a confirmation, then revokes the refund request shown by the fragment.
 */
class CancelApplyClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val viewModel = ViewModelProviders.of(fragment).get(OnlyRefundDetailViewModel::class.java)
        // Until the detail has loaded, the click does nothing.
        val returnNumber = viewModel.orderRefundDetailAsLiveData.value?.info?.orderNumber ?: return
        AlertDialog.Builder(fragment.requireContext())
            .setMessage("确定撤销该退款申请吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> viewModel.cancelRefund(returnNumber) }
            .show()
    }
}
