/*
 * The builder's values sit in AlertParams until apply copies them into the controller.
 * installContent then fills the bottom layout from those fields, and stepDialog sizes and places
 * the window, so apply has to come before both. The title bar is turned off as soon as the
 * controller exists.
 */
package com.vallevel.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.vallevel.ui.R

/**
 * Content and window of a TKBottomDialog: a title over a custom view, pinned to the bottom at full
 * width; dialogHeight 0 wraps the content.
 */
class TkBottomDialogController(private val mContext: Context, private val mWindow: Window?, private val mDialog: AppCompatDialog) {
    var titleText: CharSequence? = null
    var customView: View? = null
    var customViewResId = 0
    var dialogHeight = 0

    init {
        // A window feature has to be requested before setContentView, which installContent calls,
        // so this cannot wait until then.
        mDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun installContent() {
        mDialog.setContentView(R.layout.tkui_dialog_bottom_layout)
        mDialog.findViewById<TextView>(R.id.tv_title)?.apply {
            text = titleText
            visibility = if (titleText == null) View.GONE else View.VISIBLE
        }
        // Without the custom_view frame in the layout nothing more is added, though the title has
        // already been set.
        val panel = mDialog.findViewById<FrameLayout>(R.id.custom_view) ?: return
        // A ready view wins over a layout id; an id of 0 with no view leaves the frame empty.
        val view = customView
            ?: if (customViewResId != 0) LayoutInflater.from(mContext).inflate(customViewResId, panel, false) else null
        if (view != null) panel.addView(view)
    }

    fun stepDialog() {
        val window = mWindow ?: return
        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // dialogHeight is in pixels: 600 gives a window 600 px tall, while 0 or less wraps the
        // content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            if (dialogHeight > 0) dialogHeight else ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    class AlertParams(val mContext: Context) {
        var titleText: CharSequence? = null
        var customView: View? = null
        var customViewResId = 0
        var dialogHeight = 0

        fun apply(controller: TkBottomDialogController) {
            controller.titleText = titleText
            controller.customView = customView
            controller.customViewResId = customViewResId
            controller.dialogHeight = dialogHeight
        }
    }
}
