/*
 * A dialog fragment inflates dialog_outstock_order with two choices; tapping one calls the
 * listener with this dialog and the code "1" or "2". The listener lives only in a field, so a
 * recreated dialog needs it set again. With none set, taps do nothing.
 */
package com.vallevel.platform.widgets.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.vallevel.platform.R

/**
 * Asks how paid orders with products out of stock ship: "1" what is in stock now, "2" all
 * together once complete.
 */
class OutstockOrderFragmentDialog : DialogFragment() {
    companion object {
        fun newInstance() = OutstockOrderFragmentDialog()
    }

    private var listener: ((OutstockOrderFragmentDialog, String) -> Unit)? = null

    fun setOnOutstockOrderListener(listener: (OutstockOrderFragmentDialog, String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_outstock_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The tap leaves the dialog open; the listener receives the dialog so it can dismiss it
        // after acting on the choice.
        view.findViewById<View>(R.id.tv_outstock_send_part).setOnClickListener { listener?.invoke(this, "1") }
        view.findViewById<View>(R.id.tv_outstock_send_all).setOnClickListener { listener?.invoke(this, "2") }
    }
}
