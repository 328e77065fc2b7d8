/*
 * Binds the network-error layout, whose retry button calls the callback given at construction.
 * setOnRetryListener replaces that listener.
 */
package com.vallevel.live.fragment.viewbinding

import android.view.View
import android.widget.Button
import com.vallevel.live.R

class LiveNetworkErrorViewBinding(view: View, retryCallback: () -> Unit) : ViewBinding(view) {
    val btnRetry = view.findViewById<Button>(R.id.btn_retry)

    init {
        btnRetry.setOnClickListener { retryCallback() }
    }

    fun setOnRetryListener(onRetryListener: View.OnClickListener) {
        btnRetry.setOnClickListener(onRetryListener)
    }

    override fun bindData() {

    }

}
