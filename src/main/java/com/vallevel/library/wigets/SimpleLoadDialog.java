/*
 * Shows a fragment-hosted loading dialog with a message line, and calls a listener when the user
 * cancels it. newInstance stores the back-key cancel flag in the arguments bundle, onCreate reads
 * it back (default true), and onStart applies it along with centring and no cancel on outside
 * touch. getInstance reuses a fragment already registered under the class-name tag, or creates a
 * new one that has no arguments and no listener. A message set before the view exists is kept and
 * applied in onCreateView.
 */
package com.vallevel.library.wigets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vallevel.library.R;

public class SimpleLoadDialog extends IDialogFragment {
    /**
     * The listener is held only in this field and not in the arguments, so a fragment rebuilt
     * through its no-argument constructor comes back without one.
     */
    private ProgressCancelListener mProgressCancelListener;
    private TextView messageTv;
    private boolean cancelable;
    private String message;

    public SimpleLoadDialog() {
    }


    /**
     * 单例
     */
    public static SimpleLoadDialog getInstance(Context context, FragmentManager fragmentManager) {
        String tag = SimpleLoadDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // Created from its class name through the no-argument constructor, so it has no
            // arguments, onCreate falls back to cancelable = true, and callers must still set a
            // listener.
            return (SimpleLoadDialog) Fragment.instantiate(context, tag);
        } else {
            return (SimpleLoadDialog) fragment;
        }
    }

    /**
     * 生成Fragment对象
     *
     * @param progressCancelListener 取消请求监听
     * @param cancelable             加载对话是否可以由回退键取消
     * @return SimpleLoadDialog
     */
    public static SimpleLoadDialog newInstance(ProgressCancelListener progressCancelListener, boolean cancelable) {
        Bundle bundle = new Bundle();
        // Stored in the arguments rather than only in the field, so the flag is read again in
        // onCreate whenever the fragment is created.
        bundle.putBoolean("cancelable", cancelable);
        SimpleLoadDialog fragment = new SimpleLoadDialog();
        fragment.setArguments(bundle);
        fragment.setProgressCancelListener(progressCancelListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.progress_dialogStyle);
        if (getArguments() != null) {
            // A bundle without the key also gives true, the same as having no arguments at all.
            cancelable = getArguments().getBoolean("cancelable", true);
        } else {
            cancelable = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom_sload_layout, container);
        messageTv = (TextView) view.findViewById(R.id.tv_simple_dialog);
        // A null or empty message leaves the layout's own text in place, whereas setMessage writes
        // any value it is given.
        if (message != null && !message.equals("")) {
            messageTv.setText(message);
        }
        return view;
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
        // This is applied on every start, so the stored flag, not any earlier setting, decides how
        // the shown dialog behaves.
        getDialog().setCanceledOnTouchOutside(false);

        //设置是否可以由回退键取消对话
        getDialog().setCancelable(this.cancelable);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }

    }

    @Override
    public void dismiss() {
        // Dismiss only goes ahead while a fragment manager is attached; otherwise the call does
        // nothing.
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mProgressCancelListener != null) {
            mProgressCancelListener.onCancelProgress();
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The field is always updated, so the next onStart applies the new value even if no dialog
        // exists yet.
        this.cancelable = cancelable;
        if (getDialog() != null) {
            getDialog().setCancelable(cancelable);
        }
    }

    public void setProgressCancelListener(ProgressCancelListener mProgressCancelListener) {
        this.mProgressCancelListener = mProgressCancelListener;
    }

    /**
     * 修改提示语
     *
     * @param message
     */
    public void setMessage(String message) {
        // Stored so that onCreateView can apply it when the text view does not exist yet.
        this.message = message;
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }
}
