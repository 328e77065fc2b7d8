package com.vallevel.ui.widgets.recyclerpage

import android.view.View

import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import kotlin.math.abs

/**
 * Reports page selection and page scroll offsets for a RecyclerView
 * that is paged by a [SnapHelper].
 */
abstract class SnapPageScrollListener : RecyclerView.OnScrollListener() {
    private var snapHelper: SnapHelper? = null
    var currentPosition: Int = RecyclerView.NO_POSITION

    protected fun getSnapHelper() = snapHelper

    protected fun setSnapHelper(snapHelper: SnapHelper?) {
        this.snapHelper = snapHelper
    }

    /**
     * Callback method to be invoked when the current page has been scrolled.
     *
     * @param position             Position of the page the offset is measured from.
     * @param positionOffset       Offset from [position] as a fraction of the page size.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    open fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            @Px positionOffsetPixels: Int
    ) {
    }

    /**
     * Callback method to be invoked when the snapped page changes while scrolling.
     *
     * @param position Adapter position of the page that is now the snap target.
     */
    open fun onPageSelected(position: Int) {

    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val manager = recyclerView.layoutManager
        if (snapHelper == null) {
            // Fall back to the SnapHelper attached as the fling listener
            if (recyclerView.onFlingListener is SnapHelper) {
                snapHelper = recyclerView.onFlingListener as SnapHelper?
            }
        }

        var currentSnapView: View? = null
        val position = manager?.run {
            val snapView = snapHelper!!.findSnapView(manager) ?: return@run RecyclerView.NO_POSITION
            currentSnapView = snapView
            getPosition(snapView)
        } ?: RecyclerView.NO_POSITION
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        if (currentPosition != position) {
            // Selected page has changed
            this.currentPosition = position
            onPageSelected(currentPosition)
        }
        manager!!
        val snapView = currentSnapView!!
        val deltaDistance = snapHelper!!
                .calculateDistanceToFinalSnap(manager, snapView)
        var offsetDeltaDistance = 0f
        var deltaPx = 0
        if (deltaDistance != null) {
            if (manager.canScrollHorizontally()) {
                offsetDeltaDistance = deltaDistance[0] / snapView.width.toFloat()
                deltaPx = deltaDistance[0]
            } else {
                offsetDeltaDistance = deltaDistance[1] / snapView.height.toFloat()
                deltaPx = deltaDistance[1]
            }
        }

        var offset: Float
        var offsetPx: Int
        if (offsetDeltaDistance <= 0) {
            offset = abs(offsetDeltaDistance)
            offsetPx = abs(deltaPx)
        } else {
            // The snap view lies before its snap position, so report the offset from the previous page
            val prePosition = position - 1

            val prePage = manager.findViewByPosition(prePosition)

            var snapDeltaDistance: IntArray? = intArrayOf(0, 0)

            offset = 0f
            offsetPx = 0
            if (prePage != null) {
                snapDeltaDistance = snapHelper!!
                        .calculateDistanceToFinalSnap(manager, prePage)
            }
            if (snapDeltaDistance != null) {
                if (manager.canScrollHorizontally()) {
                    offset = snapDeltaDistance[0] / snapView.width.toFloat()
                    offsetPx = snapDeltaDistance[0]
                } else {
                    offset = snapDeltaDistance[1] / snapView.height.toFloat()
                    offsetPx = snapDeltaDistance[1]
                }
            }

            onPageScrolled(prePosition, abs(offset), abs(offsetPx))
            return
        }


        onPageScrolled(position, offset, offsetPx)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (currentPosition == RecyclerView.NO_POSITION) {
            return
        }
        // Report a zero offset once scrolling has stopped
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onPageScrolled(currentPosition, 0f, 0)
        }
    }
}
