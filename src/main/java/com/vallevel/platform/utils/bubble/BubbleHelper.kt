/*
 * Builds a white BubbleLayout with a faint shadow. The pointer length, pointer width and corner
 * radius all come from one 8 dp base value.
 */
package com.vallevel.platform.utils.bubble

import android.content.Context
import android.graphics.Color
import com.dorletec.utils.DisplayUtil
import com.xujiaji.happybubble.BubbleLayout

class BubbleHelper(private val context: Context) {
    fun createBubbleLayout(): BubbleLayout {
        val size = 8f
        val dpSize = DisplayUtil.getDpValue(context, size)
        val bubbleLayout = BubbleLayout(context)
        bubbleLayout.setBubbleColor(sBubbleColor)
        bubbleLayout.setShadowColor(sShadowColor)
        bubbleLayout.setLookLength(dpSize.toInt())
        bubbleLayout.setLookWidth(dpSize.toInt())
        // The radius is a third of the converted size, truncated to an int, so a converted size of
        // 24 gives a radius of 8.
        bubbleLayout.setBubbleRadius((dpSize / 3).toInt())
        return bubbleLayout
    }
    companion object {
        private const val sBubbleColor = Color.WHITE
        private val sShadowColor = Color.parseColor("#1a040404")
    }
}
