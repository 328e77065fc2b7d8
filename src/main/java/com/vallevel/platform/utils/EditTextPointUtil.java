package com.vallevel.platform.utils;

import android.text.InputFilter;
import android.widget.EditText;

/** Money input: digits with at most two of them after the decimal point. */
public class EditTextPointUtil {
    public static void setPricePoint(EditText editText) {
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
        }});
    }
}
