/*
 * Decodes an image file into a bitmap downsampled toward a target size: a bounds-only pass reads
 * the stored dimensions without loading pixels, then a second pass decodes with the chosen sample
 * size.
 */
package com.vallevel.platform.v2.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import kotlin.math.max
import kotlin.math.min

object BitmapUtil {

    fun decodeFile(filePath: String, width: Int, height: Int): Bitmap? {
        val options = BitmapFactory.Options()

        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)

        val originWidth = options.outWidth
        val originHeight = options.outHeight

        Log.d("decodeFile", "origin width[${originWidth}], origin height[$originHeight]")

        val widthRatio = originWidth / width
        val heightRatio = originHeight / height

        // The smaller integer ratio wins, so neither side falls below the target: a 4000x3000 file
        // with a 1000x1000 target gives min(4, 3) = 3; a target larger than the image gives 0,
        // clamped to 1.
        options.inSampleSize = max(1, min(widthRatio, heightRatio))
        options.inJustDecodeBounds = false

        // null when the file is missing or no image can be decoded from it.
        val bitmap: Bitmap? = BitmapFactory.decodeFile(filePath, options)

        Log.d("decodeFile", "Result width[${bitmap?.width}], height[${bitmap?.height}]")
        return bitmap
    }
}
