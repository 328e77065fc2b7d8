package com.vallevel.ui.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog

/** Base of the TK dialogs: initView builds the content when the dialog is created. */
abstract class TKBaseDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    AppCompatDialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    protected abstract fun initView()
}
