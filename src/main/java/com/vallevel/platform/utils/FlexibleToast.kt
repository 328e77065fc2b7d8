/*
 * Builds and shows a custom-layout toast and keeps at most one on screen through the shared
 * flexibleToast field. showCustomToast fills a Builder with centred gravity and the message, and
 * swaps in a second layout when the message contains "Code". It then cancels any previous toast,
 * creates a new Toast, applies the builder's gravity, duration and view, and shows it. The Builder
 * only collects settings, and its constants become real Gravity values and toast durations inside
 * showCustomToast.
 */
package com.vallevel.platform.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ConvertUtils
import com.vallevel.platform.AppApplication
import com.vallevel.platform.R

class FlexibleToast {
    class Builder(context: Context) {
        var mGravity: Int = 0
        /**
         * Defaults to 1, the value of Toast.LENGTH_LONG, so a builder with no setDuration call
         * gives a long toast.
         */
        var mDuration: Int = 1
        var mDefaultView: View = LayoutInflater.from(context).inflate(R.layout.tk_base_toast_custom_layout, null)
        var mToastText: TextView = mDefaultView.findViewById<TextView>(R.id.tvToastText)!!
        var mCustomerView: View? = null
        var hasCustomerView: Boolean = false


        fun setToastText(toastText: String?): Builder {
            mToastText.text = toastText
            mToastText.visibility = View.VISIBLE
            return this
        }

        fun setDuration(duration: Int): Builder {
            mDuration = duration
            return this
        }

        fun setGravity(gravity: Int): Builder {
            mGravity = gravity
            return this
        }

        fun setCustomerView(customerView: View): Builder {
            mCustomerView = customerView
            hasCustomerView = true
            return this
        }
    }

    companion object {
        private val mFlexibleToast: FlexibleToast? = null
        var flexibleToast: Toast? = null
        val TOAST_LONG = Toast.LENGTH_LONG
        val TOAST_SHORT = Toast.LENGTH_SHORT

        val GRAVITY_CENTER = 1
        val GRAVITY_TOP = 2
        val GRAVITY_BOTTOM = 0
        @SuppressLint("ShowToast")
        fun showCustomToast(mContext: Context, message: String?) {
            try {
                val builder = FlexibleToast.Builder(AppApplication.getInstance())
                        .setGravity(GRAVITY_CENTER)
                        .setToastText(message)
                // The check is case-sensitive. When it matches, the message is shown in the code
                // layout instead of the default one.
                if (message != null && message.contains("Code")) {
                    val customView: View = LayoutInflater.from(AppApplication.getInstance()).inflate(R.layout.tk_base_toast_custom_code_layout, null, false)
                    val toastText = customView.findViewById<TextView>(R.id.tvToastText)!!
                    toastText.text = message
                    builder.setCustomerView(customView)
                }
                // Cancelling the previous toast before creating a new one keeps rapid calls from
                // queuing up messages.
                if (flexibleToast == null) {
                    flexibleToast = Toast(mContext)
                } else {
                    flexibleToast?.cancel()
                    flexibleToast = Toast(mContext)
                }
                // GRAVITY_BOTTOM and any unknown value fall to the else branch, which places the
                // toast 20 dp above the bottom edge.
                when (builder.mGravity) {
                    GRAVITY_CENTER -> {
                        flexibleToast?.setGravity(Gravity.CENTER, 0, 0)
                    }
                    GRAVITY_TOP -> {
                        flexibleToast?.setGravity(Gravity.TOP, 0, ConvertUtils.dp2px(20f))
                    }
                    else -> {
                        flexibleToast?.setGravity(Gravity.BOTTOM, 0, ConvertUtils.dp2px(20f))
                    }
                }
                // Any duration other than TOAST_LONG becomes short.
                if (builder.mDuration == TOAST_LONG) {
                    flexibleToast?.setDuration(TOAST_LONG)
                } else {
                    flexibleToast?.setDuration(TOAST_SHORT)
                }
                if (builder.hasCustomerView && builder.mCustomerView != null) {
                    flexibleToast?.view = builder.mCustomerView
                } else {
                    flexibleToast?.view = builder.mDefaultView
                }
                flexibleToast?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
