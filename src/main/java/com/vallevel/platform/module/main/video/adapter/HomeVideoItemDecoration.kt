/*
 * Gives every card in the list the same margin on each side.
 */
package com.vallevel.platform.module.main.video.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

/**
 * Spacing around the cards of the two-column video grid.
 */
class HomeVideoItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * 5dp in pixels, worked out once. Each item gets this margin on all four sides, so two
     * adjacent cards are 10dp apart while the outer edges get 5dp.
     */
    private val space = ConvertUtils.dp2px(5f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
