package com.vallevel.platform.adapter.main.category

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

/** A gap above each product and on both sides of the category list's products. */
class CateProductItemDecoration : RecyclerView.ItemDecoration() {
    private val space = ConvertUtils.dp2px(6f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, 0)
    }
}
