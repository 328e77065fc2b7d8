/*
 * Adds a fixed gap in pixels after each list item, to the right or below it.
 */
package com.vallevel.platform.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Blank space between items: orientation 1 to the right of each item, 2 below it. */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int space;

    public RecyclerViewDivider(int orientation, int space) {
        this.orientation = orientation;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the gap, the last one included; any orientation other than 1 gives the
        // bottom gap.
        if (orientation == 1) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
