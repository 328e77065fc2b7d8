/*
 * Shows a centered dialog that copies the text of a caller's EditText into its own count field,
 * lets the user edit it, and on confirm writes the text back and passes the parsed integer to
 * onEditBackListener. onCreate wires the field, both buttons, a delayed keyboard request and a
 * keyboard-hiding dismiss listener, while onStart sizes the window each time the dialog starts.
 * The listener is read at click time, so it can be set any time before the confirm tap.
 */
package com.vallevel.platform.module.sku.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.platform.R
import com.vallevel.platform.widgets.dialog.DialogWindowHelper

class SkuEditViewInputDialog(context: Context, editView: EditText?) : Dialog(context, R.style.base_dialog_style) {
    /**
     * May be null; the safe calls then make the dialog start empty and skip the write-back, while
     * the listener still gets the value.
     */
    private var mEditText:EditText? = editView
    var onEditBackListener:OnEditBackListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.tk_sku_dialog_edit_input_layout)
        // 数量
        findViewById<EditText>(R.id.edtCount).setText(mEditText?.text)
        // Puts the cursor after the copied text, e.g. after "12" the cursor sits at index 2.
        findViewById<EditText>(R.id.edtCount).setSelection(findViewById<EditText>(R.id.edtCount).text.length)
        // Selecting all on focus lets the first typed digit replace the whole prefilled value.
        findViewById<EditText>(R.id.edtCount).setSelectAllOnFocus(true)

        // 回填输入的数量并回调
        findViewById<Button>(R.id.btnNegative).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    val count = findViewById<EditText>(R.id.edtCount).text
                    // An empty field skips both write-back and callback but still closes the
                    // dialog, so clearing it acts like closing.
                    if (count.isNotEmpty()) {
                        val value = count.toString().toInt()
                        this@SkuEditViewInputDialog.mEditText?.setText(findViewById<EditText>(R.id.edtCount).text)
                        // Parses the dialog field before editView is written. Non-numeric or
                        // out-of-Int input throws; the catch then closes the dialog with editView
                        // and the listener both untouched.
                        onEditBackListener?.onEditTextBack(value)
                    }
                    dismiss()
                } catch (e: Exception) {
                    dismiss()
                }
            }
        })
        // 关闭
        findViewById<Button>(R.id.btnPositive).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        // Waits 200 ms before asking for the keyboard, giving the dialog's field time to be shown
        // before it is given input.
        findViewById<EditText>(R.id.edtCount).postDelayed(object : Runnable {
            override fun run() {
                KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.edtCount))
            }
        }, 200)

        // 隐藏软键盘
        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface?) {
                // Runs on every dismissal, from either button, an outside touch or back, so the
                // keyboard never outlives the dialog.
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtCount))
            }
        })
    }




    override fun onStart() {
        super.onStart()
        setCanceledOnTouchOutside(true)
        // Width is the screen width minus 40 dp, e.g. a 1080 px screen at 3x density gives 1080 -
        // 120 = 960 px; height wraps the content.
        DialogWindowHelper.initWindows(window, Gravity.CENTER, ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    interface OnEditBackListener {
        fun onEditTextBack(count:Int)
    }
}
