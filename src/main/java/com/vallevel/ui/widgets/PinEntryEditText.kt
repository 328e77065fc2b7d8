package com.vallevel.ui.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText for a code of a fixed number of characters (android:maxLength, 6 when unset). The
 * listener hears the code once that many characters are entered.
 */
class PinEntryEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs), TextWatcher {

    private val mNumChars = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6)
    private var mOnPinEnteredListener: OnPinEnteredListener? = null

    init {
        addTextChangedListener(this)
    }

    fun setOnPinEnteredListener(l: OnPinEnteredListener?) {
        mOnPinEnteredListener = l
    }

    override fun afterTextChanged(s: Editable) {
        if (s.length == mNumChars) {
            mOnPinEnteredListener?.onPinEntered(s)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    interface OnPinEnteredListener {
        fun onPinEntered(pinEntry: CharSequence?)
    }
}
