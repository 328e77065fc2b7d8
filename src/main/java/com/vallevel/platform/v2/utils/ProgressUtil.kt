/*
 * Keeps at most one loading dialog per host object in a weak map, so an entry goes once its host
 * is no longer reachable.
 */
package com.vallevel.platform.v2.utils

import android.content.Context
import com.vallevel.library.wigets.LoadingDialog
import com.vallevel.library.wigets.ProgressCancelListener
import java.util.WeakHashMap

/** One loading dialog per host (activity, fragment, ...), shown and hidden by that host. */
object ProgressUtil {
    private val dialogs = WeakHashMap<Any, LoadingDialog>()

    @JvmStatic
    fun showProgressDialog(context: Context, host: Any, listener: ProgressCancelListener?) {
        val current = dialogs[host]
        if (current != null && current.isShowing) return
        val dialog = LoadingDialog(context, true, listener)
        // The identity check keeps an older dialog's dismissal from removing a newer one
        // registered for the same host.
        dialog.setOnDismissListener { if (dialogs[host] === dialog) dialogs.remove(host) }
        dialogs[host] = dialog
        dialog.show()
    }

    @JvmStatic
    fun hideProgress(host: Any) {
        dialogs.remove(host)?.dismiss()
    }
}
