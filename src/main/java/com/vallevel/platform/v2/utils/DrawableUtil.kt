/*
 * Renders a drawable into a bitmap at its intrinsic size, then makes a scaled copy through a
 * matrix and frees the intermediate bitmap.
 */
package com.vallevel.platform.v2.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable

object DrawableUtil {

    /**
     * 将[Drawable]转换为[Bitmap]对象
     *
     * @param drawable [Drawable]对象
     * @param outWidth 对应转换位图的宽度 -1表示保持原始位图宽度
     * @param outHeight 对应转换位图的高度 -1表示保持原始位图高度
     * @return 经过转换后的[Bitmap]对象
     */
    fun drawableToBitmap(
        drawable: Drawable,
        outWidth: Int = -1,
        outHeight: Int = -1,
        config: Bitmap.Config = Bitmap.Config.RGB_565
    ): Bitmap {

        val oWidth = drawable.intrinsicWidth
        val oHeight = drawable.intrinsicHeight
        val argb8888Bitmap = Bitmap.createBitmap(oWidth, oHeight, config)
        drawable.setBounds(0, 0, oWidth, oHeight)
        drawable.draw(Canvas(argb8888Bitmap))
        // Each axis scales on its own: a 100x50 drawable with outWidth 200 and outHeight -1 gives
        // ratios 2.0 and 1.0, so the result is 200x50; any non-positive size keeps the intrinsic
        // one.
        val scaleRatioWidth = (if (outWidth > 0) outWidth else oWidth) * 1f / oWidth
        val scaleRatioHeight = (if (outHeight > 0) outHeight else oHeight) * 1f / oHeight
        val matrix = Matrix()
        matrix.postScale(scaleRatioWidth, scaleRatioHeight)
        val retBitmap =
            Bitmap.createBitmap(argb8888Bitmap, 0, 0, oWidth, oHeight, matrix, true)

        // Must stay after createBitmap, because the scaled copy is made from this bitmap's pixels.
        argb8888Bitmap.recycle()
        return retBitmap
    }
}
