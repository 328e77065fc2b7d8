/*
 * Gives every cell the same 4dp inset on all sides, so neighbouring cells end up 8dp apart and the
 * grid's outer edge gets 4dp.
 */
package com.vallevel.platform.adapter.main.social;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

/** Even spacing around the cells of the two-column quick-reorder grid. */
public class SupplementItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // dp2px converts to pixels, giving 8px at density 2.
        int space = ConvertUtils.dp2px(4);
        outRect.set(space, space, space, space);
    }
}
