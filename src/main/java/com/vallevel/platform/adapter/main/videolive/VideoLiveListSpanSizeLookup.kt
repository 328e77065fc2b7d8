/*
 * Tells a two-column GridLayoutManager how many spans each adapter position takes. Types 0 and 1
 * always span both columns, and unknown types span one. A type 2 item spans both columns when its
 * positionType is even and it is either the last item or followed by a type 0 item. That rule
 * leaves no orphan half-width cell, and VideoLiveItemDecoration repeats it to pick its padding.
 */
package com.vallevel.platform.adapter.main.videolive

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallevel.platform.v2.repo.entity.videolive.LivePreViewData

class VideoLiveListSpanSizeLookup(adapter: VideoLiveDataAdapter) : BaseQuickAdapter.SpanSizeLookup {

    private var mVideoLiveDataAdapter: VideoLiveDataAdapter? = adapter

    /**
     * A null adapter falls back to one span, but the constructor always sets it to non-null.
     */
    override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
        return if (mVideoLiveDataAdapter != null) {
            if (mVideoLiveDataAdapter!!.getItemViewType(position) == 0) {
                2
            } else if (mVideoLiveDataAdapter!!.getItemViewType(position) == 1) {
                2
            } else if (mVideoLiveDataAdapter!!.getItemViewType(position) == 2) {
                val livePreViewData = mVideoLiveDataAdapter!!.data[position] as LivePreViewData
                val positionType = livePreViewData.positionType
                // Worked example: a type 2 item with positionType 2 followed by a type 0 header
                // spans 2. With positionType 3 in the same place it spans 1.
                if (position == mVideoLiveDataAdapter!!.data.size - 1 && positionType % 2 == 0) {
                    2
                } else if (position == mVideoLiveDataAdapter!!.data.size - 1 && positionType % 2 == 1) {
                    1
                } else if (position + 1 < mVideoLiveDataAdapter!!.data.size && mVideoLiveDataAdapter!!.getItemViewType(position + 1) == 0 && positionType % 2 == 0) {
                    2
                } else {
                    1
                }
            } else {
                1
            }
        } else 1
    }
}
