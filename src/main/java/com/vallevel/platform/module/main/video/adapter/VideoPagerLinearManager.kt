/*
 * Lays items out vertically and lets a PagerSnapHelper snap scrolling to single items, turning
 * layout and scroll events into OnViewPagerListener calls. A child attach listener is added when
 * the manager joins a RecyclerView and removed when it leaves; it reports the first attached child
 * and each detached page. drift is set on every scroll step and tells which way the list was
 * moving. onScrollStateChanged reports the snapped page once scrolling stops.
 */
package com.vallevel.platform.module.main.video.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list that snaps one full-screen page at a time and reports the page shown, the page
 * left and the first layout.
 */
class VideoPagerLinearManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {
    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    /**
     * Last dy passed to scrollVerticallyBy; it is zero or positive while moving toward later
     * items.
     */
    private var drift = 0

    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Fires when exactly one child is attached, as on the first page's layout.
            if (childCount == 1) listener?.onInitComplete()
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // isNext is true when the last scroll step moved forward or not at all, so a page
            // detached while scrolling down is reported as left for the next one.
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Snapping is attached together with the manager, so setting this manager on a
        // RecyclerView is enough to get paging.
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        // Removing the listener here stops a detached list from calling back through this manager.
        view.removeOnChildAttachStateChangeListener(childAttachListener)
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Returns with no callback when no view is found to snap to, as in an empty list.
            val page = snapHelper.findSnapView(this) ?: return
            val position = getPosition(page)
            // isBottom is true only on the last item: with 5 items, that is position 4.
            listener?.onPageSelected(position, position == itemCount - 1)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Records the direction before scrolling, because a child that detaches during this scroll
        // reads it.
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
