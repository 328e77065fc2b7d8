/*
 * Blurs a bitmap with RenderScript's intrinsic blur, working on a mutable ARGB_8888 copy so the
 * caller's bitmap is never written.
 */
package com.vallevel.live.utils

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object LiveImageBlurUtil {
    /**
     * Blurs a copy of the bitmap with RenderScript's blur (radius up to 25); null when RenderScript
     * can't run.
     */
    fun rsBlur(context: Context, source: Bitmap, radius: Float): Bitmap? {
        var rs: RenderScript? = null
        return try {
            rs = RenderScript.create(context)
            // The copy feeds the input allocation and later receives the result.
            val output = source.copy(Bitmap.Config.ARGB_8888, true)
            val input = Allocation.createFromBitmap(rs, output)
            val out = Allocation.createTyped(rs, input.type)
            ScriptIntrinsicBlur.create(rs, Element.U8_4(rs)).apply {
                // The radius is clamped to what the intrinsic accepts, so 40 becomes 25 and 0.5
                // becomes 1.
                setRadius(radius.coerceIn(1f, 25f))
                setInput(input)
                forEach(out)
            }
            out.copyTo(output)
            output
        } catch (e: Throwable) {
            null
        } finally {
            // Frees the context after both success and failure; rs stays null if create itself
            // threw.
            rs?.destroy()
        }
    }
}
