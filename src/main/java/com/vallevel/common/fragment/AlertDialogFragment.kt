/*
 * Shows an AlertDialog built from values that Builder stores in the fragment's arguments, so the
 * dialog can be rebuilt from them when the fragment is re-created. Only the positive button
 * reports to the caller, through a listener kept in a field; the negative button just dismisses.
 */
package com.vallevel.common.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A message dialog with an icon, a title and a negative and a positive button. Built through
 * Builder so its texts live in the arguments and survive re-creation.
 */
class AlertDialogFragment : DialogFragment() {

    private var positiveClickListener: View.OnClickListener? = null

    fun setPositiveClickListener(listener: View.OnClickListener) {
        positiveClickListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when no arguments were set, as for an instance not made through Builder.build.
        val args = requireArguments()
        // The listener is read when the button is clicked, not when the dialog is built, so
        // setPositiveClickListener takes effect before or after showing. It receives the positive
        // Button, looked up by which.
        return AlertDialog.Builder(requireContext())
            .setIcon(args.getInt(KEY_ICON))
            .setTitle(args.getInt(KEY_TITLE))
            .setMessage(args.getString(KEY_MESSAGE))
            .setNegativeButton(args.getString(KEY_NEGATIVE), null)
            .setPositiveButton(args.getString(KEY_POSITIVE)) { dialog, which ->
                positiveClickListener?.onClick((dialog as AlertDialog).getButton(which))
            }
            .create()
    }

    class Builder(context: Context) {
        private val args = Bundle()

        fun setIcon(iconRes: Int) = apply { args.putInt(KEY_ICON, iconRes) }

        fun setTitle(titleRes: Int) = apply { args.putInt(KEY_TITLE, titleRes) }

        fun setMessage(message: String) = apply { args.putString(KEY_MESSAGE, message) }

        fun setNegativeButtonTitle(title: String) = apply { args.putString(KEY_NEGATIVE, title) }

        fun setPositiveButtonTitle(title: String) = apply { args.putString(KEY_POSITIVE, title) }

        /**
         * Each build hands this same Bundle to the new fragment, so calling setters after build
         * also changes fragments already built.
         */
        fun build() = AlertDialogFragment().apply { arguments = args }
    }

    companion object {
        private const val KEY_ICON = "com.vallevel.common:icon"
        private const val KEY_TITLE = "com.vallevel.common:title"
        private const val KEY_MESSAGE = "com.vallevel.common:message"
        private const val KEY_NEGATIVE = "com.vallevel.common:negative"
        private const val KEY_POSITIVE = "com.vallevel.common:positive"
    }
}
