package com.vallevel.platform.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A small wait spinner that can't be cancelled by the user. */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
