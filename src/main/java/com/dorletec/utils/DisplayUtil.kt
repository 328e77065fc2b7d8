package com.dorletec.utils

import android.content.Context
import android.util.TypedValue

object DisplayUtil {
    /** The pixel size of the given dp value on this context's display. */
    fun getDpValue(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
