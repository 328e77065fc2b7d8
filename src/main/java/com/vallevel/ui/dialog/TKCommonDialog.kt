/*
 * Shows a centered dialog with an optional title, icon, message, two buttons, a cancel icon and a
 * custom view. The Builder stores these values in an AlertParamsController, and create applies
 * them to the dialog's TKCommonDialogController. initView has that controller install the content.
 * Each onStart then sets the window to full width, content height, centered, with a dimmed
 * backdrop and a transparent background. After creation, setCustomView, setCommonTitle and
 * setCommonTitleIcon pass new values straight to the controller.
 */
package com.vallevel.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.vallevel.ui.R

class TKCommonDialog(context: Context) : TKBaseDialog(context, R.style.BaseTkDialogTheme) {
    /**
     * This controller holds the dialog's window and the dialog itself. Both the Builder and the
     * setters below write through it.
     */
    var mDialog = TKCommonDialogController(context, window, this)

    override fun initView() {
        mDialog.installContent()
    }

    override fun onStart() {
        super.onStart()
        val attrs = window?.attributes
        attrs?.gravity = Gravity.CENTER
        attrs?.alpha = 1.0f
        attrs?.dimAmount = 0.5f
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the window fills the screen width, while
        // its height follows the content.
        attrs?.width = -1
        attrs?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val m = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = DisplayMetrics()
        m.defaultDisplay.getMetrics(d)
        window?.setWindowAnimations(android.R.style.Animation_Toast)
        // A transparent window background means only the inflated layout draws any background or
        // edges.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The attributes must be set back on the window so the window manager uses the new
        // gravity, size, alpha and dim values.
        window?.attributes = attrs
        // FLAG_DIM_BEHIND is needed for the 0.5 dimAmount set above to darken what is behind the
        // dialog.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }


    class Builder(context: Context) {
        private val alertParamsController = TKCommonDialogController.AlertParamsController(context)

        /**
         * Only the listener is stored here. The button text comes from setNegativeText or
         * setNegativeButton.
         */
        fun setOnNegativeListener(confirmListener: TKDialogInterface.OnClickListener): Builder {
            alertParamsController.negativeListener = confirmListener
            return this
        }

        fun setOnPositiveListener(cancelListener: TKDialogInterface.OnClickListener): Builder {
            alertParamsController.positiveListener = cancelListener
            return this
        }

        fun setTitle(title: CharSequence): Builder {
            alertParamsController.title = title
            return this
        }

        fun setTitleIcon(icon: Int): Builder {
            alertParamsController.icon = icon
            return this
        }

        fun setContent(content: CharSequence): Builder {
            alertParamsController.message = content
            return this
        }

        fun setPositiveText(btConfirmText: CharSequence): Builder {
            alertParamsController.btnPositiveText = btConfirmText
            return this
        }

        fun setNegativeText(tvCancelText: CharSequence): Builder {
            alertParamsController.btnNegativeText = tvCancelText
            return this
        }

        fun setNegativeButton(
            cancelText: CharSequence,
            confirmListener: TKDialogInterface.OnClickListener
        ): Builder {
            alertParamsController.btnNegativeText = cancelText
            alertParamsController.negativeListener = confirmListener
            return this
        }

        /**
         * Sets the positive button's text and listener in one call, like setNegativeButton does
         * for the negative side.
         */
        fun setPositionButton(
            positiveText: CharSequence,
            listener: TKDialogInterface.OnClickListener
        ): Builder {
            alertParamsController.btnPositiveText = positiveText
            alertParamsController.positiveListener = listener
            return this
        }

        fun setCancelIconVisibility(cancelVisibility: Boolean): Builder {
            alertParamsController.cancelVisibility = cancelVisibility
            return this
        }

        /**
         * A view object and a layout id exclude each other: each overload clears the other, so the
         * most recent call wins.
         */
        fun setCustomView(mView: View): Builder {
            alertParamsController.mView = mView
            alertParamsController.mViewLayoutResId = 0
            return this
        }

        fun setCustomView(layoutResId: Int): Builder {
            alertParamsController.mView = null
            alertParamsController.mViewLayoutResId = layoutResId
            return this
        }


        fun create(): TKCommonDialog {
            val dialog = TKCommonDialog(alertParamsController.mContext)
            // The stored parameters are applied at creation. Builder calls after create do not
            // change the returned dialog.
            alertParamsController.applyDialog(dialog.mDialog)
            // Touching outside the window cancels the dialog.
            dialog.setCanceledOnTouchOutside(true)
            return dialog
        }

        fun show(): TKCommonDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }


    }

    /**
     * These setters act on a dialog that already exists, through the same controller the Builder
     * filled.
     */
    fun setCustomView(mView: View) {
        mDialog.setCustomView(mView)
    }

    fun setCustomView(layoutResId: Int) {
        mDialog.setCustomView(layoutResId)
    }

    fun setCommonTitle(title: CharSequence) {
        mDialog.setTitle(title)
    }

    fun setCommonTitleIcon(icon: Int) {
        mDialog.setTitleIcon(icon)
    }
}
