/*
 * Single-line text set to marquee without end, as a repeat limit of -1 means.
 */
package com.vallevel.platform.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that scrolls sideways once startScroll() is called.
 */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /**
     * A marquee only runs while the view is selected or focused, so selecting it starts the
     * scroll.
     */
    fun startScroll() {
        isSelected = true
    }
}
