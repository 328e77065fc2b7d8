/*
 * Shows a bottom dialog whose content is set through a Builder, which stores the title, custom
 * view and height in an AlertParams object. create copies those values into the dialog's
 * controller before the dialog is shown. onCreate then has the controller install the content, and
 * onStart calls stepDialog on the controller.
 */
package com.vallevel.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View

class TKBottomDialog(context: Context) : TKBaseDialog(context) {
    /**
     * The controller gets the dialog's window and the dialog itself, so content and window setup
     * go through it.
     */
    private val bottomDialog: TkBottomDialogController = TkBottomDialogController(context,window,this)

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomDialog.installContent()
    }

    override fun onStart() {
        super.onStart()
        bottomDialog.stepDialog()
    }

    class Builder(context:Context){
        val P=TkBottomDialogController.AlertParams(context)

        fun setTitle(title:CharSequence):Builder{
            P.titleText=title
            return this
        }
        fun setView(view: View):Builder{
            // A view object and a layout id exclude each other: each setView overload clears the
            // other, so only the most recent call counts.
            P.customViewResId=0
            P.customView=view
            return this
        }
        fun setView(viewResInt: Int):Builder{
            P.customViewResId=viewResInt
            P.customView =null
            return this
        }
        fun setHeight(height:Int):Builder{
            P.dialogHeight=height
            return this
        }
        fun create():TKBottomDialog{
            val dialog=TKBottomDialog(P.mContext)
            // Parameters are copied at creation, so Builder changes after create do not reach that
            // dialog.
            P.apply(dialog.bottomDialog)
            dialog.setCanceledOnTouchOutside(true)
            return dialog
        }
        fun show():TKBottomDialog{
            val dialog= create()
            dialog.show()
            return dialog
        }
    }
}
