/*
 * Sets the gaps around product cards according to the list's layout manager. Grid and staggered
 * layouts are treated as two columns, with a 10dp top and outer edge and a 4dp inner edge; the
 * column comes from the adapter position or the span index. A plain linear list gets only a 1dp
 * top gap.
 */
package com.vallevel.platform.adapter.main.productlist

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.ConvertUtils

class ProductItemDecoration : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * Both pixel sizes are computed once, when the companion object is initialized, and are
         * then shared by every decoration instance.
         */
        private val spaceSize = ConvertUtils.dp2px(10f)
        private val halfSpaceSize = ConvertUtils.dp2px(4f)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager is GridLayoutManager) {
            // Even positions are taken as the left column, with the wide gap on the left, and odd
            // positions as the right column; positions 0 and 1 get the same offsets as the rest.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = spaceSize
                    outRect.left = spaceSize
                    outRect.right = halfSpaceSize
                } else
                {
                    outRect.top = spaceSize
                    outRect.left = spaceSize
                    outRect.right = halfSpaceSize
                }
            } else {
                if (parent.getChildAdapterPosition(view) != 1) {
                    outRect.top = spaceSize
                    outRect.left = halfSpaceSize
                    outRect.right = spaceSize
                } else {
                    outRect.top = spaceSize
                    outRect.left = halfSpaceSize
                    outRect.right = spaceSize
                }
            }

        } else if (parent.layoutManager is StaggeredGridLayoutManager) {
            // Uses the span index rather than the position, because staggered items can land in
            // either column regardless of their order.
            val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            outRect.top = spaceSize
            val spanIndex = layoutParams.spanIndex
            if (spanIndex % 2 == 0) {
                outRect.left = spaceSize
                outRect.right = halfSpaceSize
            } else {
                outRect.left = halfSpaceSize
                outRect.right = spaceSize
            }
        } else if (parent.layoutManager is LinearLayoutManager) {
            outRect.top = ConvertUtils.dp2px(1f)
        }
    }
}
