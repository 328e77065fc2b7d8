/*
 * Turns each child into a segment, so a tap leaves only that one selected.
 */
package com.vallevel.platform.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A row of segments (its child views): tapping one selects it and reports its position.
 */
class SegmentControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnSegmentChangedListener {
        fun onSegmentChanged(position: Int)
    }

    private var listener: OnSegmentChangedListener? = null

    fun setOnSegmentChangedListener(listener: OnSegmentChangedListener) {
        this.listener = listener
    }

    /**
     * Attaching the click listener as each child is added covers children from XML and from code.
     * It replaces any click listener the child had.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener {
            // The index is read at tap time, so it stays right after children are reordered or
            // removed.
            val position = indexOfChild(it)
            for (i in 0 until childCount) getChildAt(i).isSelected = i == position
            listener?.onSegmentChanged(position)
        }
    }
}
