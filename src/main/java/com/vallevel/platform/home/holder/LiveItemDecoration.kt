/*
 * Adds horizontal spacing around RecyclerView items: 10 dp at the outer edges and 5 dp on each
 * side between items, so neighbouring items end up 10 dp apart.
 */
package com.vallevel.platform.home.holder

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils

class LiveItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildLayoutPosition(view)
        // Without an adapter the offsets stay at the zero set by the super call.
        if (parent.adapter != null) {
            // A single item gets 10 dp on both sides.
            if (parent.adapter!!.itemCount == 1) {
                if (parent.adapter!!.itemCount == 1) {
                    outRect.right = ConvertUtils.dp2px(10f)
                    outRect.left = ConvertUtils.dp2px(10f)
                }
            } else {
                // Example with 3 items: item 0 gets 10 dp left and 5 dp right, item 1 gets 5 dp on
                // both sides, and item 2 gets 5 dp left and 10 dp right.
                if (position == 0) {
                    outRect.right = ConvertUtils.dp2px(5f)
                    outRect.left = ConvertUtils.dp2px(10f)
                } else if (position == parent.adapter!!.itemCount - 1) {
                    outRect.left = ConvertUtils.dp2px(5f)
                    outRect.right = ConvertUtils.dp2px(10f)
                } else {
                    outRect.right = ConvertUtils.dp2px(5f)
                    outRect.left = ConvertUtils.dp2px(5f)
                }
            }
        }


    }
}
