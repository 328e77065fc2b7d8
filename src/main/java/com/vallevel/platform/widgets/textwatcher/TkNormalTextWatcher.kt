/*
 * Filters an EditText while typing: each change strips disallowed characters and, if any were
 * removed, writes the result back with the cursor at the end.
 */
package com.vallevel.platform.widgets.textwatcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.util.regex.Pattern

class TkNormalTextWatcher : TextWatcher {

    private val editView: EditText

    constructor(editView: EditText) : super() {
        this.editView = editView
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text = editView.getText().toString()
        val newText = checkReceivingAddress(text)
        if (text != newText) {
            // setText re-enters onTextChanged; that pass strips nothing, so the inequality check
            // stops the loop.
            editView.setText(newText)
            editView.setSelection(newText.length)
        }

    }

    //禁用所有表情符号和空格  直接过滤掉
    private fun checkReceivingAddress(source: String): String {

        val emojiCaptureMatch =
            "[^a-zA-Z0-9_\\u4E00-\\u9FA5\\\\s*]+"
        val emoji = Pattern.compile(emojiCaptureMatch).matcher(
            source
        )
        return emoji.replaceAll("").trim { it <= ' ' }
    }



}
