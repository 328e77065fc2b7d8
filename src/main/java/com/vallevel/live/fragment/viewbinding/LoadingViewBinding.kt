package com.vallevel.live.fragment.viewbinding

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The loading state: a spinner in the middle of the room's container.
 */
class LoadingViewBinding(container: ViewGroup) :
    ViewBinding(FrameLayout(container.context).apply {
        addView(ProgressBar(context), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }) {

    override fun bindData() {
    }
}
