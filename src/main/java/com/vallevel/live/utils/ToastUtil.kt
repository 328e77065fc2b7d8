/*
 * Shows a centred toast whose view is inflated from wifi_state_toast_view. The string-resource
 * overload resolves the text and passes it to the String overload.
 */
package com.vallevel.live.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.vallevel.live.R

object ToastUtil {
    fun showToast(context: Context, @StringRes message: Int, length: Int = Toast.LENGTH_SHORT) {
        val msg = context.getString(message)
        return showToast(context, msg, length)
    }

    fun showToast(context: Context, message: String, length: Int = Toast.LENGTH_SHORT) {
        val toast = Toast(context)
        val view = LayoutInflater.from(context).inflate(
            R.layout.wifi_state_toast_view,
            null
        ) as TextView
        // The minimum width is half the screen width, e.g. 1080 pixels gives 540.
        view.minWidth = context.resources.displayMetrics.widthPixels / 2
        view.text = message
        toast.duration = length
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.view = view
        toast.show()
    }
}
