/*
 * Tracks a press on a TouchableSpan inside a TextView, so the span can show a pressed state and
 * its text stays selected while the finger is down. On down, it finds the span under the touch and
 * marks it. Moving off that span clears the press. Any other action, such as up or cancel, unmarks
 * the span and passes the event to LinkMovementMethod before the selection is cleared. The span
 * found on down is kept in a field between events, so one instance follows one gesture at a time.
 */
package com.vallevel.platform.utils.text

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

private class LinkTouchMovementMethod : LinkMovementMethod() {
    private var mPressedSpan: TouchableSpan? = null

    override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(textView, spannable, event)
            mPressedSpan?.let {
                it.setPressed(true)
                Selection.setSelection(
                    spannable,
                    spannable.getSpanStart(it),
                    spannable.getSpanEnd(it)
                )
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val touchedSpan = getPressedSpan(textView, spannable, event)
            mPressedSpan?.let {
                // After the finger leaves the span, the press stays dropped for the rest of the
                // gesture. Moving back does not restore it, because only down sets the field.
                if (touchedSpan != it) {
                    it.setPressed(false)
                    mPressedSpan = null
                    Selection.removeSelection(spannable)
                }
            }
        } else {
            mPressedSpan?.setPressed(false)
            super.onTouchEvent(textView, spannable, event)
            mPressedSpan = null
            Selection.removeSelection(spannable)
        }

        // Every event is reported as consumed, whether or not a span was hit.
        return true
    }

    private fun getPressedSpan(textView: TextView, spannable: Spannable, event: MotionEvent): TouchableSpan? {
        var x = event.x.toInt()
        var y = event.y.toInt()

        // Turns view coordinates into text-layout coordinates by removing padding and adding the
        // scroll offset.
        x -= textView.totalPaddingLeft
        y -= textView.totalPaddingTop

        x += textView.scrollX
        y += textView.scrollY

        val layout = textView.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())
        val touchedSpans = spannable.getSpans(off, off, TouchableSpan::class.java)

        // Where spans overlap at the offset, the first one returned is used.
        return if (touchedSpans.size > 0) touchedSpans[0] else null
    }
}
