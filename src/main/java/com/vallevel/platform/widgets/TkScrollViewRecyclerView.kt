package com.vallevel.platform.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class TkScrollViewRecyclerView(context: Context, attributeSet: AttributeSet) :
        RecyclerView(context, attributeSet) {
    interface TkScrollChangedListener {
        fun onScrollChanged(newScroll: Int)
    }

    protected var mScrollChangedListener: TkScrollChangedListener? = null
    /**
     * Starts at Int.MAX_VALUE so that the first onDraw normally differs and reports the current
     * scroll offset.
     */
    protected var mLastScroll = Int.MAX_VALUE

    fun setOnScrollChangedListener(listener: TkScrollChangedListener) {
        mScrollChangedListener = listener
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        println("TkScrollViewRecyclerView : " + scrollY)
    }

    /**
     * Scroll changes are detected at draw time, and the listener is called only when the list's
     * vertical scroll offset differs from the last reported value.
     */
    override fun onDraw(canvas: Canvas?) {
        val scroll = computeVerticalScrollOffset()
        if (scroll != mLastScroll) {
            mLastScroll = scroll
            mScrollChangedListener?.onScrollChanged(scroll)
        }
        println("TkScrollViewRecyclerView : $scroll")
        super.onDraw(canvas)
    }
}
