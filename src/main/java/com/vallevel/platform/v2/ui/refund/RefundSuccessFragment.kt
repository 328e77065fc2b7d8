/*
 * A success page whose forward and popup hooks both return true; its Builder builds a
 * RefundSuccessFragment with the arguments from the base builder.
 */
package com.vallevel.platform.v2.ui.refund

import android.content.Context
import com.vallevel.platform.v2.ui.common.OperationSuccessFragment

class RefundSuccessFragment : OperationSuccessFragment() {

    override fun handleForwardAction(): Boolean {
        return true
    }

    override fun handlePopupAction(): Boolean {
        return true
    }

    class Builder(context: Context) : OperationSuccessFragment.Builder(context) {

        override fun build(): OperationSuccessFragment {
            return RefundSuccessFragment().also {
                it.arguments = buildArguments()
            }
        }
    }
}
