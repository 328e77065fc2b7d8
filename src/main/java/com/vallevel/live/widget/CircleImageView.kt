/*
 * Wraps whatever drawable the view holds in a circular RoundedBitmapDrawable the first time it is
 * drawn. onDraw turns the drawable into a bitmap through drawableToBitmap, builds the rounded
 * version and installs it with setImageDrawable. The next draw pass then sees a
 * RoundedBitmapDrawable and falls through to the normal ImageView drawing.
 */
package com.vallevel.live.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // FIT_XY stretches the rounded bitmap to the view bounds on both axes.
        scaleType = ImageView.ScaleType.FIT_XY
    }

    override fun onDraw(canvas: Canvas) {
        val drawable = drawable
        // A drawable that is already rounded, or no drawable, draws normally; this check also
        // stops the conversion from repeating on every frame.
        if (drawable == null || drawable is RoundedBitmapDrawable) {
            super.onDraw(canvas)
            return
        }
        val bitmap = drawableToBitmap(drawable)
        val roundBitmap = RoundedBitmapDrawableFactory.create(resources, bitmap)
        val w = width
        // The radius is the smaller of the view's larger side and the drawable's larger side; for
        // a 100x80 view showing a 200x150 drawable, min(100, 200) gives a radius of 100.
        roundBitmap.cornerRadius = Math.max(w, height).coerceAtMost(Math.max(drawable.intrinsicWidth, drawable.intrinsicHeight)).toFloat()
        // This pass draws nothing itself; setting the drawable triggers a redraw that renders the
        // rounded image.
        setImageDrawable(roundBitmap)
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable hands back its own bitmap rather than a rendered copy.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // Drawables without an intrinsic size are rendered into a 1x1 bitmap
        val bitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap)
        // The bounds must match the bitmap size, or the drawable would render at the wrong size or
        // not at all.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
