/*
 * Draws a span's text in its own color on a filled rounded rectangle. getSize measures the text
 * and stores the width in mSize, and draw reuses that stored width, so draw relies on getSize
 * having run first for the same range. draw changes the shared paint while drawing and puts its
 * color back at the end.
 */
package com.vallevel.platform.adapter.setting

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

import com.blankj.utilcode.util.ConvertUtils

class RoundBackgroundColorSpan(private val bgColor: Int, private val textColor: Int, private val mRadius: Float) : ReplacementSpan() {
    private var mSize: Float = 0.toFloat()

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // The width is the text width plus the radius, and 5 more is reserved. For example, text
        // 40px wide with radius 4 gives mSize 44 and a reported size of 49.
        mSize = paint.measureText(text, start, end) + mRadius
        return (mSize + 5).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val color = paint.color
        val strokeWidth = paint.strokeWidth
        paint.color = bgColor
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1f
        paint.isAntiAlias = true
        // The rectangle spans x+2.5 to x+mSize+5 across, and ascent to descent around baseline y.
        // Only the corner radii convert mRadius from sp to px; the horizontal offsets use the raw
        // value.
        canvas.drawRoundRect(
            RectF(x + 2.5f, y - 0f + paint.ascent(), x + mSize + 5, y + paint.descent()),
            ConvertUtils.sp2px(mRadius).toFloat(),
            ConvertUtils.sp2px(mRadius).toFloat(),
            paint
        )
        paint.color = textColor
        paint.style = Paint.Style.FILL
        paint.strokeWidth = strokeWidth
        // The text is drawn at a fixed 12sp, whatever the size of the surrounding text.
        paint.textSize = ConvertUtils.sp2px(12f).toFloat()
        canvas.drawText(text!!, start, end, x + mRadius, y.toFloat(), paint)
        paint.color = color
    }
}
