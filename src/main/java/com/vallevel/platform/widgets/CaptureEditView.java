package com.vallevel.platform.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search box of the after-sales search pages; its text is read on the keyboard's search action.
 */
public class CaptureEditView extends AppCompatEditText {

    public CaptureEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
