package com.vallevel.platform.widgets

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view told through its callBack when GlideUtil.loadCustomImageBitmap has the bitmap. */
class CustomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun interface CallBack {
        fun onResourceReady(resource: Bitmap)
    }

    var callBack: CallBack = CallBack { setImageBitmap(it) }
}
