package com.vallevel.ui.dialog;

import androidx.appcompat.app.AppCompatDialog;

/** Buttons and click callback of the TK dialogs. */
public interface TKDialogInterface {
    int BUTTON_POSITIVE = -1;
    int BUTTON_NEGATIVE = -2;

    interface OnClickListener {
        void onClick(AppCompatDialog dialog, int which);
    }
}
