/*
 * Builds and shows a TKCommonDialog over a CustomBarWebActivity from an error the web page
 * reported. As a Runnable it runs whenever the caller posts it, and because it builds a dialog it
 * has to run on the main thread.
 */
package com.vallevel.platform.module.main.h5

import androidx.appcompat.app.AppCompatDialog

import com.vallevel.platform.bean.h5.ErrorH5Info
import com.vallevel.ui.dialog.TKCommonDialog
import com.vallevel.ui.dialog.TKDialogInterface
import kotlinx.android.synthetic.main.tk_activity_custom_bar_web.*

/**
 * Shows the error the page reported: its title, with the page's buttons; the first closes the
 * notice, the second reloads the page.
 */
class CheckErrorViewRunnable(
    private val activity: CustomBarWebActivity,
    private val errorData: ErrorH5Info
) : Runnable {

    override fun run() {
        // A finishing activity can no longer show a dialog, so the notice is dropped.
        if (activity.isFinishing) {
            return
        }
        val builder = TKCommonDialog.Builder(activity).setContent(errorData.title)
        // getOrNull skips a missing button: an empty list gives a dialog with no buttons, and a
        // one-item list gives only the closing button.
        errorData.btns.getOrNull(0)?.let {
            builder.setNegativeButton(it, object : TKDialogInterface.OnClickListener {
                override fun onClick(dialog: AppCompatDialog, which: Int) {
                    dialog.dismiss()
                }
            })
        }
        errorData.btns.getOrNull(1)?.let {
            builder.setPositionButton(it, object : TKDialogInterface.OnClickListener {
                override fun onClick(dialog: AppCompatDialog, which: Int) {
                    dialog.dismiss()
                    // webView comes from the activity's tk_activity_custom_bar_web layout through
                    // the synthetic import.
                    activity.webView.reload()
                }
            })
        }
        builder.show()
    }
}
