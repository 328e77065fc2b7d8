/*
 * Shares vertical scrolling between this list and a ChildRecyclerView inside it through the nested
 * scrolling parent callbacks. Only vertical scrolls started by a ChildRecyclerView are accepted.
 * Before the child scrolls, onNestedPreScroll decides whether this list takes the whole distance
 * instead. Any distance the child leaves unused is dropped.
 */
package com.vallevel.platform.widgets.nestedrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The home feed: when a ChildRecyclerView in its last row is dragged up, this list scrolls first
 * until its end; dragged down, the child scrolls back to its top first.
 */
class ParentRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr), NestedScrollingParent3 {

    private val parentHelper = NestedScrollingParentHelper(this)

    fun initLayoutManager(context: Context) {
        layoutManager = LinearLayoutManager(context)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int) =
        target is ChildRecyclerView && axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) =
        parentHelper.onNestedScrollAccepted(child, target, axes, type)

    override fun onStopNestedScroll(target: View, type: Int) = parentHelper.onStopNestedScroll(target, type)

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Dragging up (dy > 0) goes to this list while it can still scroll down; dragging down
        // goes to it once the child is at its top. For example, with the child at its top and dy =
        // -30, this list scrolls by -30 and consumes all of it, so the child does not move. type
        // is ignored, so fling steps pass the same check.
        if (dy > 0 && canScrollVertically(1) || dy < 0 && !target.canScrollVertically(-1)) {
            scrollBy(0, dy)
            consumed[1] = dy
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {}

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {}
}
