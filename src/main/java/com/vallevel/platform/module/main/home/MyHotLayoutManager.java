/*
 * Lays out every item at once in onLayoutChildren, placing measured views row by row and wrapping
 * when a view would cross the right padding, then records the total content height.
 * scrollVerticallyBy shifts the laid-out views and keeps scrolled between 0 and the content height
 * minus the view height. onLayoutChildren subtracts scrolled, so a relayout keeps the current
 * scroll position.
 */
package com.vallevel.platform.module.main.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Flow layout for keyword chips: rows fill left to right and wrap; the list scrolls vertically. */
public class MyHotLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Pixels scrolled down from the top of the content; never negative.
     */
    private int scrolled;
    private int contentHeight;

    @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // Example: in a 300px-wide row with no padding, 120px chips go at x 0 and 120; the
            // third would end at 360, so it starts a new row. The x check places a chip wider than
            // the whole row at the start of the current row instead of opening an empty one.
            if (x + w > width && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecorated(view, x + lp.leftMargin, y + lp.topMargin - scrolled, x + w - lp.rightMargin, y + h - lp.bottomMargin - scrolled);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        // Clamps the offset when the content has shrunk; content shorter than the view leaves no
        // room to scroll, so scrolled becomes 0.
        scrolled = Math.max(0, Math.min(scrolled, contentHeight - getHeight()));
    }

    @Override public boolean canScrollVertically() {
        return true;
    }

    @Override public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: with 1000px of content in a 600px view, at most 400px can be scrolled. At 350 a
        // dy of 100 moves only 50, and a dy of -500 moves -350. Returning less than dy tells
        // RecyclerView it reached an edge.
        int d = Math.max(-scrolled, Math.min(dy, Math.max(0, contentHeight - getHeight()) - scrolled));
        scrolled += d;
        offsetChildrenVertical(-d);
        return d;
    }
}
