/*
 * Static helpers that attach a layout manager to a RecyclerView or return a list to its first
 * item. The init methods replace any layout manager already set.
 */
package com.vallevel.platform.utils

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerViewHelper {
    companion object {
        @JvmStatic
        fun initLinerLayout(mContext: Context?, orientation: Int, mRecyclerView: RecyclerView) {
            val linearLayoutManager = LinearLayoutManager(mContext)
            // 0 means vertical and 1 horizontal; any other value keeps LinearLayoutManager's
            // default vertical orientation.
            if (orientation == 0) {
                //竖
                linearLayoutManager.orientation =
                        RecyclerView.VERTICAL
            } else if (orientation == 1) {
                //横
                linearLayoutManager.orientation =
                        RecyclerView.HORIZONTAL
            }
            mRecyclerView.layoutManager = linearLayoutManager
        }

        @JvmStatic
        fun initGridLayout(mContext: Context?, mRecyclerView: RecyclerView, spanCount: Int) {
            val gridLayoutManager = GridLayoutManager(mContext, spanCount)
            // Grid rows always stack vertically, and spanCount sets the columns per row.
            gridLayoutManager.orientation = RecyclerView.VERTICAL
            mRecyclerView.layoutManager = gridLayoutManager
        }

        @JvmStatic
        fun setStaggeredGridLayout(mRecyclerView: RecyclerView, spanCount: Int) {
            mRecyclerView.layoutManager =
                    StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL)
        }

        @JvmStatic
        fun recycleScrollToTop(recyclerView: RecyclerView?) {
            // A null view, or a view without a layout manager, is left untouched. stopNestedScroll
            // halts nested scrolling before the jump.
            recyclerView?.let {
                recyclerView.stopNestedScroll()
                val layoutManager = recyclerView.layoutManager
                layoutManager?.let {
                    // GridLayoutManager is a LinearLayoutManager, so grids take this branch too.
                    // Offset 0 puts item 0 flush with the top, and stackFromEnd is cleared so
                    // items lay out from the start.
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(0, 0)
                        layoutManager.stackFromEnd = false
                    } else if (layoutManager is StaggeredGridLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(0, 0)
                    }
                }
            }

        }
    }


}
