/*
 * Sets up a demo screen whose three buttons each open a different dialog: a platform AlertDialog,
 * a TKCommonDialog with title, text, icon, custom view and two buttons, and a TKBottomDialog
 * holding a custom view. Each dialog is built fresh through its builder on every tap and shown at
 * once, so nothing is kept between taps.
 */
package com.vallevel.ui

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import com.vallevel.ui.dialog.TKBottomDialog
import com.vallevel.ui.dialog.TKCommonDialog
import com.vallevel.ui.dialog.TKDialogInterface

class DialogActivityKt:AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tkui_activity_tk_widget_base_dialog)
        // Inside apply and the click lambdas, plain this is the Button, so this@DialogActivityKt
        // is needed wherever a Context is passed.
        findViewById<Button>(R.id.btn_message).apply {
            setOnClickListener{
                // AlertDialog.Builder.setView taking a layout id exists only from API 21
                // (LOLLIPOP), so the builder path runs only on those versions.
                val alertDialogInstance = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AlertDialog.Builder(this@DialogActivityKt)
                        .setTitle("msg alert")
                        .setMessage("test")
                        .setView(R.layout.tkui_dialog_common_layout)
                        .setPositiveButton("confirm"){ _, _ -> }
                        .create()
                }else{
                    TODO("VERSION.SDK_INT < LOLLIPOP")
                }
                alertDialogInstance.show()
            }
        }
        findViewById<Button>(R.id.btn_common).apply {
            setOnClickListener{
                // The negative button is labelled 确定 and the positive one 辅助操作; both listeners
                // only dismiss the dialog they receive.
                TKCommonDialog.Builder(this@DialogActivityKt)
                    .setTitle("title")
                    .setContent("这是测试提示内容")
                    .setNegativeText("确定")
                    .setPositiveText("辅助操作")
                    .setTitleIcon(R.drawable.tkui_ic_tk_exclamation_mask_black)
                    .setCustomView(R.layout.tkui_custom_test_view)
                    .setOnPositiveListener(object : TKDialogInterface.OnClickListener{
                        override fun onClick(dialog: AppCompatDialog, which: Int) {
                            dialog.dismiss()
                        }
                    })
                    .setOnNegativeListener(object : TKDialogInterface.OnClickListener{
                        override fun onClick(dialog: AppCompatDialog, which: Int) {
                            dialog.dismiss()
                        }
                    })
                    .create().show()
            }
        }
        findViewById<Button>(R.id.btn_center_custom).apply {
            setOnClickListener{
                // Unlike the common dialog above, this builder sets only a title and a custom
                // layout, with no button text or listeners.
                TKBottomDialog.Builder(this@DialogActivityKt)
                    .setTitle("這是測試")
                    .setView(R.layout.tkui_custom_test_view)
                    .create().show()
            }
        }
    }
}
