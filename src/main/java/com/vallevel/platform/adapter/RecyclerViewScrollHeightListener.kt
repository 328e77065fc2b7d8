/*
 * Tracks how far a RecyclerView has scrolled vertically and tells subclasses when the last item
 * comes into view. onScrolled records the height of the first visible item in mRecyclerItemHeight.
 * It then sums the recorded heights of all earlier positions and adds how far that item is pushed
 * above the top. The result goes to onScrollHeight, and onLoadMore runs while the final adapter
 * position is visible.
 */
package com.vallevel.platform.adapter

import android.util.SparseIntArray

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.VirtualLayoutManager

abstract class RecyclerViewScrollHeightListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val position = (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
        val firstVisibleItem = recyclerView.layoutManager?.getChildAt(0)
        var scrollHeight = 0
        if (firstVisibleItem != null && position != null) {
            // A first child at y = -50 adds 50 pixels; with recorded heights 300 and 200 for
            // positions 0 and 1, position 2 gives 550.
            var height = -firstVisibleItem.y
            mRecyclerItemHeight.put(position, firstVisibleItem.height)
            for (i in 0 until position) {
                // Positions never seen as the first visible item read as 0 from the
                // SparseIntArray, so the total can be too small after a jump.
                height += mRecyclerItemHeight[i]
            }
            scrollHeight = height.toInt()
        }
        onScrollHeight(recyclerView, dx, dy, scrollHeight)
        //最后一个可视的item
        val visibleItemPosition = (recyclerView.layoutManager as VirtualLayoutManager).findLastVisibleItemPosition()
        // adapter中最后一个item的位置
        val itemCount = recyclerView.adapter!!.itemCount - 1

        //判断是否滑动到了最后的位置
        if (visibleItemPosition > 0 && visibleItemPosition >= itemCount) {
            onLoadMore()
        }
    }

    abstract fun onScrollHeight(recyclerView: RecyclerView, dx: Int, dy: Int, scrollHeight: Int)

    abstract fun onLoadMore()

    /**
     * Maps an adapter position to the height it had when it was last the first visible item;
     * entries are kept for the listener's lifetime.
     */
    private val mRecyclerItemHeight = SparseIntArray()
}
