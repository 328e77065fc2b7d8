package com.vallevel.platform.utils.text

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A link span that LinkTouchMovementMethod marks as pressed while the finger is on it; pressed, it
 * is drawn on a light shade of the link colour.
 */
abstract class TouchableSpan : ClickableSpan() {
    private var mIsPressed = false

    fun setPressed(isPressed: Boolean) {
        mIsPressed = isPressed
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.bgColor = if (mIsPressed) ds.linkColor and 0x00FFFFFF or 0x33000000 else Color.TRANSPARENT
    }
}
