/*
 * Dialog in the library's progress style that shows the loading layout with its text view hidden.
 * It registers itself as its own cancel listener, so a back press on a cancelable instance reaches
 * the ProgressCancelListener. Touches outside never cancel it.
 */
package com.vallevel.library.wigets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.vallevel.library.R;

/**
 * Modal loading indicator; cancelling it with back tells the ProgressCancelListener.
 */
public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {
    private final ProgressCancelListener mProgressCancelListener;

    public LoadingDialog(Context context, boolean cancelable, ProgressCancelListener progressCancelListener) {
        super(context, R.style.progress_dialogStyle);
        mProgressCancelListener = progressCancelListener;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        // Only a cancel, back press included, reaches onCancel; dismiss() closes the dialog
        // without telling the listener.
        setOnCancelListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_sload_layout);
        findViewById(R.id.tv_simple_dialog).setVisibility(View.GONE);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With a null listener, cancelling just closes the dialog.
        if (mProgressCancelListener != null) {
            mProgressCancelListener.onCancelProgress();
        }
    }
}
