package com.vallevel.platform.adapter.order.pre

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 10dp margins left and right of the pre-order detail rows.
 */
class PreOrderItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (10 * view.resources.displayMetrics.density).toInt()
        outRect.left = space
        outRect.right = space
    }
}
