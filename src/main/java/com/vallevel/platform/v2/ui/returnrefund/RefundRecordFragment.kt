/*
 * Provides a fragment whose view is only the inflated record layout, with no data binding or state
 * of its own; newInstance builds it without arguments.
 */
package com.vallevel.platform.v2.ui.returnrefund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vallevel.platform.R
import com.vallevel.platform.v2.ui.common.AppFragment

class RefundRecordFragment : AppFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tk_fragment_refund_record_v2, container, false)
    }

    companion object{
        fun newInstance(): RefundRecordFragment {
            return RefundRecordFragment()
        }
    }
}
