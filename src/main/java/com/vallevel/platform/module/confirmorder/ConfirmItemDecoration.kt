/*
 * Gives every confirm-order row ConfirmOrderActivity.recyclerPadding on the left and right. Rows
 * of view type 0 that are not first also get that padding on top.
 */
package com.vallevel.platform.module.confirmorder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Side padding on every row, and a gap above each warehouse group.
 */
class ConfirmItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Position 0 fails the > 0 test, so the list starts with no top gap.
        // RecyclerView.NO_POSITION (-1) also fails it.
        val top = if (position > 0 && parent.adapter?.getItemViewType(position) == 0) ConfirmOrderActivity.recyclerPadding else 0
        // The bottom offset is always 0, so the space between groups comes only from this top
        // value.
        outRect.set(ConfirmOrderActivity.recyclerPadding, top, ConfirmOrderActivity.recyclerPadding, 0)
    }
}
