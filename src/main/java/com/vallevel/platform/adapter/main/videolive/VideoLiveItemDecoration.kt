/*
 * Sets the spacing around each cell of the video-live grid, which has two columns. It decides per
 * cell from the adapter's view type and from the parity of the item's positionType, which gives
 * the column. For type 2 it repeats the span decision from VideoLiveListSpanSizeLookup. A
 * full-width cell gets 10dp on both sides. A half-width cell gets 10dp on its outer edge and 3.5dp
 * on its inner edge. Type 1 rows are full width and get a bottom gap only when the next row is
 * also type 1.
 */
package com.vallevel.platform.adapter.main.videolive

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.vallevel.platform.v2.repo.entity.videolive.LivePreViewData
import com.vallevel.platform.v2.repo.entity.videolive.LiveRecordData

class VideoLiveItemDecoration : RecyclerView.ItemDecoration() {

    val paddingSize = ConvertUtils.dp2px(10f)
    /**
     * 7 * 0.5 gives 3.5dp, so two neighbouring half-width cells leave 3.5 + 3.5 = 7dp between the
     * columns.
     */
    val halfSize = ConvertUtils.dp2px(7 * 0.5f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildLayoutPosition(view)
        // The cast throws ClassCastException if the RecyclerView is bound to any other adapter.
        val videoLiveDataAdapter = parent.adapter as VideoLiveDataAdapter
        when (videoLiveDataAdapter.getItemViewType(position)) {
            2 -> {
                val livePreViewData = videoLiveDataAdapter.data[position] as LivePreViewData
                val positionType = livePreViewData.positionType
                var spansize: Int
                // This must match getSpanSize in VideoLiveListSpanSizeLookup, or the padding will
                // not fit the width the grid gives the cell. For example, a last item with
                // positionType 4 (even) spans 2 and gets symmetric padding, while a last item with
                // positionType 5 spans 1.
                spansize = if (position == videoLiveDataAdapter.data.size - 1 && positionType % 2 == 0) {
                    2
                } else if (position == videoLiveDataAdapter.data.size - 1 && positionType % 2 == 1) {
                    1
                } else if (position + 1 < videoLiveDataAdapter.data.size && videoLiveDataAdapter.getItemViewType(position + 1) == 0 && positionType % 2 == 0) {
                    2
                } else {
                    1
                }
                val videoLiveData = videoLiveDataAdapter.data[position] as LivePreViewData
                if (spansize == 2) {
                    outRect.left = paddingSize
                    outRect.right = paddingSize
                } else {
                    val column = videoLiveData.positionType % 2
                    // positionType 0 and 1 form the first row, so they get no top gap. Every later
                    // row gets 10dp above it.
                    if (videoLiveData.positionType != 0 && videoLiveData.positionType != 1) {

                        outRect.top = paddingSize
                    }
                    if (column == 0) {
                        outRect.left = paddingSize
                        outRect.right = halfSize
                        if (position + 1 < videoLiveDataAdapter.data.size && videoLiveDataAdapter.getItemViewType(position + 1) == 0) {
                            outRect.right = paddingSize
                        }
                    } else {
                        outRect.left = halfSize
                        outRect.right = paddingSize
                    }
                }
            }
            3 -> {
                val videoLiveData2 = videoLiveDataAdapter.data[position] as LiveRecordData
                val column2 = videoLiveData2.positionType % 2
                if (videoLiveData2.positionType != 0 && videoLiveData2.positionType != 1) {
                    // Type 3 rows use 2 * halfSize, which is 7dp, as the row gap instead of the
                    // 10dp used for type 2.
                    outRect.top = 2 * halfSize
                }
                if (column2 == 0) {
                    outRect.left = paddingSize
                    outRect.right = halfSize
                } else {
                    outRect.left = halfSize
                    outRect.right = paddingSize
                }
            }
            1 -> {
                outRect.left = paddingSize
                outRect.right = paddingSize
                // The position < size - 1 check keeps the lookahead inside the list. A type-1 row
                // followed by another type-1 row gets a 10dp gap below it.
                if (position < videoLiveDataAdapter.data.size - 1 && videoLiveDataAdapter.getItemViewType(position + 1) == 1) {
                    outRect.bottom = paddingSize
                }
            }
        }
    }
}
