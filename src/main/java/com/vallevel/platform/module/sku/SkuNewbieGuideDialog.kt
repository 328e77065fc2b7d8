/*
 * Shows a full-screen guide dialog that closes only through its confirm button or a cancel other
 * than an outside touch. The theme is applied in onCreate, and the window is laid out in onStart.
 * The content view is inflated in onCreateView, and the button is wired in onViewCreated.
 */
package com.vallevel.platform.module.sku

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.vallevel.platform.R
import com.vallevel.platform.widgets.dialog.DialogWindowHelper

class SkuNewbieGuideDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built, or the custom theme does not reach
        // it.
        setStyle(STYLE_NORMAL, R.style.Dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        // The window exists by onStart, so this is the point to stretch it to MATCH_PARENT both
        // ways, centre it and give it the animation style.
        DialogWindowHelper.initWindows(dialog?.window, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, R.style.style_dialog_animation)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(requireContext()).inflate(R.layout.tk_dialog_fragment_sku_newbie_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btn_sku_confirm).setOnClickListener {
            dismiss()
        }
    }



    companion object {

        /**
         * The fully qualified class name, suitable as the tag when showing the fragment.
         */
        const val TAG = "com.vallevel.platform.module.sku.SkuNewbieGuideDialog"

        fun newInstance(): SkuNewbieGuideDialog {
            // The Bundle is attached empty; the dialog reads no arguments.
            val args = Bundle()

            val fragment = SkuNewbieGuideDialog()
            fragment.arguments = args
            return fragment
        }

    }
}
