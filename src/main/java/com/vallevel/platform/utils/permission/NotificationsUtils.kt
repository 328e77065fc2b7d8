/*
 * Checks whether the app may post notifications. When it may not, it shows a custom dialog with
 * the caller's message and a button that opens the system notification settings for this app. The
 * result is returned at once and the dialog does not change it. Callers learn of a later change
 * only by calling again.
 */
package com.vallevel.platform.utils.permission

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import com.vallevel.platform.R

object NotificationsUtils {

    /**
     * 通知权限是否打开
     */
    fun isNotificationEnabled(context: Context, message: String): Boolean {
        val notification: NotificationManagerCompat = NotificationManagerCompat.from(context)
        val isOpened = notification.areNotificationsEnabled()
        // Only the disabled case builds any UI. When notifications are on, nothing is shown and
        // true is returned.
        if (!isOpened) {
            val dialogView = View.inflate(context, R.layout.tk_dialog_notification_msg_layout, null)
            val dialog = AlertDialog.Builder(context).setView(dialogView).create()
            val close = dialogView.findViewById<ImageView>(R.id.ivClose)
            close.setOnClickListener {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            val contentView = dialogView.findViewById<TextView>(R.id.tvDialogContent)
            contentView.text = message
            val cancel = dialogView.findViewById<View>(R.id.btn_negative)
            // This button leaves the dialog open while the settings screen is shown, so the dialog
            // is still there when the user comes back.
            cancel.setOnClickListener {
                val intent =
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                // The context must be an Activity: the AlertDialog needs a window token to show,
                // and this startActivity call adds no new-task flag.
                context.startActivity(intent)
            }

            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Touches outside the dialog do not close it, which leaves the close icon's listener
            // as the explicit way out.
            dialog.setCanceledOnTouchOutside(false)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            dialog.show()
        }
        return isOpened
    }

}
