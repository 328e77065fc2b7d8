/*
 * Attaches itself to the EditText in its constructor, so creating one starts the watching. All
 * checks sit in afterTextChanged, and every rewrite it makes with setText comes back through
 * afterTextChanged before the listener is called.
 */
package com.vallevel.platform.module.share;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.vallevel.platform.utils.FlexibleToast;

import java.math.BigDecimal;

/**
 * Watches the discount field (0.1-10, one decimal): more decimals are cut, a value above 10 is set
 * back to 10, and each valid value (an empty field counts as 10) is passed on for the calculation.
 */
public class ShareTextWatcher implements TextWatcher {

    private final Context mContext;
    private final EditText mEditText;
    private OnShareSealTextChangeListener mListener;

    public ShareTextWatcher(Context context, EditText editText) {
        mContext = context;
        mEditText = editText;
        mEditText.addTextChangedListener(this);
    }

    public void setOnShareSealTextChangeListener(OnShareSealTextChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        // Two or more decimals are cut to one: "3.456" becomes "3.4" with the cursor after it. The
        // rewrite re-enters this method, where "3.4" reaches the listener.
        if (dot >= 0 && text.length() > dot + 2) {
            mEditText.setText(text.substring(0, dot + 2));
            mEditText.setSelection(dot + 2);
            return;
        }
        // Checked after the cut, so an emptied field reports "10" while the field stays blank.
        if (text.isEmpty()) text = "10";
        BigDecimal value;
        try {
            value = new BigDecimal(text);
        } catch (NumberFormatException e) {
            return;
        }
        // "12" shows the range toast and becomes "10", which comes back through here and is passed
        // on.
        if (value.compareTo(BigDecimal.TEN) > 0) {
            FlexibleToast.Companion.showCustomToast(mContext, "折扣输入范围0.1-10");
            mEditText.setText("10");
            mEditText.setSelection(2);
            return;
        }
        if (mListener != null) mListener.onCalculation(text);
    }

    public interface OnShareSealTextChangeListener {
        void onCalculation(String text);
    }
}
