/*
 * Shows a centred loading dialog with an optional message line and tells a listener when the
 * dialog is cancelled. A message set before the view exists is stored, and onCreate applies it
 * once the text view is found. The back-key cancel flag is kept in a field and re-applied in
 * onStart, so a value set any time before showing takes effect. Touching outside the dialog never
 * cancels it.
 */
package com.vallevel.library.wigets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.library.R;

public class NoLoadingDialog extends Dialog implements
        DialogInterface.OnCancelListener {
    private ProgressCancelListener mProgressCancelListener;
    private TextView messageTv;
    private boolean cancelable;
    private String message;

    public NoLoadingDialog(Context context, //上下文
                           ProgressCancelListener progressCancelListener,//取消请求监听
                           boolean cancelable  //加载对话是否可以由回退键取消
    ) {
        super(context, R.style.sku_progress_dialogStyle);
        this.cancelable = cancelable;
        mProgressCancelListener = progressCancelListener;
        // Routes cancels into onCancel below, which forwards them to the progress listener if one
        // is set.
        setOnCancelListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_sload_layout);
        messageTv = (TextView) findViewById(R.id.tv_simple_dialog);
        if (message != null) {
            setMessage(message);
        }
    }

    /**
     * 修改提示语
     *
     * @param message
     */
    public void setMessage(String message) {
        // Kept until onCreate finds the text view when the dialog is not shown yet.
        this.message = message;
        // Before onCreate the text view is still null, so only the stored message changes here.
        if (messageTv == null) {
            return;
        }
        messageTv.setText(message);
        // StringUtils.isEmpty is true for null as well as "", so both hide the text view instead
        // of showing it blank.
        if (StringUtils.isEmpty(message)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initConfig();
    }


    /**
     * 该方法在onStart()或show之后调用
     */
    private void initConfig() {
        // This runs on every start, so a setCancelable call made before show is what the shown
        // dialog uses.
        setCanceledOnTouchOutside(false);

        //设置是否可以由回退键取消对话
        setCancelable(this.cancelable);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mProgressCancelListener != null) {
            mProgressCancelListener.onCancelProgress();
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The field must be updated too, otherwise the next onStart would put the old value back
        // through initConfig.
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    public void setProgressCancelListener(ProgressCancelListener mProgressCancelListener) {
        this.mProgressCancelListener = mProgressCancelListener;
    }
}
