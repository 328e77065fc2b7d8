package com.vallevel.platform.module.main.my.order

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.vallevel.platform.R

/**
 * Shown on the first visit to the orders: tells that an order can be bought again from its list.
 */
class OrderBugAgainFragment : DialogFragment() {

    companion object {
        fun newInstance() = OrderBugAgainFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.order_buy_again_tip)
            .setPositiveButton(R.string.order_buy_again_ok, null)
            .create()
}
