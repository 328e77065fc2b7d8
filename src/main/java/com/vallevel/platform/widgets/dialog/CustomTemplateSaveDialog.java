/*
 * Bottom-anchored dialog fragment that asks for a template name and hands the typed text back
 * through a listener. The owner creates it with newInstance, registers an OnTemplateListener and
 * shows it. onStart sizes and places the window, and initViews wires the confirm button; both the
 * confirm button and the close icon dismiss the dialog. The listener is read only when confirm is
 * tapped, so it can be set at any point before that.
 */
package com.vallevel.platform.widgets.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseDialogFragment;

public class CustomTemplateSaveDialog extends BaseDialogFragment {

    @BindView(R.id.edt_template_name)
    EditText templateNameEdt;
    @BindView(R.id.tv_confirm_save)
    TextView saveNAmeTv;
    @BindView(com.totopi.platform.R.id.tv_dialog_title)
    TextView titleTv;

    private OnTemplateListener onTemplateListener;

    /**
     * Receives the raw text of the name field, which can be an empty string because nothing checks
     * it first.
     */
    public interface OnTemplateListener {
        void callBackNAme(String name);
    }

    public void setOnTemplateListener(OnTemplateListener onTemplateListener) {
        this.onTemplateListener = onTemplateListener;
    }

    public static CustomTemplateSaveDialog newInstance() {
        Bundle bundle = new Bundle();
        CustomTemplateSaveDialog fragment = new CustomTemplateSaveDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, height wrapped to the content, pinned to the bottom. The four-argument
        // helper also applies the default bottom animation, a transparent background and a
        // half-strength dim.
        DialogWindowHelper.initWindows(getDialog().getWindow(), Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initViews() {
        titleTv.setText("保存定制素材");
        // Starts the name field empty each time the views are set up.
        templateNameEdt.setText("");
        saveNAmeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the name is dropped and the dialog still closes.
                if (onTemplateListener != null) {
                    onTemplateListener.callBackNAme(templateNameEdt.getText().toString());
                }
                dismiss();
            }
        });
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.dialog_fragment_save_template;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void refreshView(Bundle savedInstanceState) {

    }

    @Override
    protected void getData() {

    }

    /**
     * Close icon: it dismisses without calling the listener, so no name is delivered.
     */
    @OnClick(com.totopi.platform.R.id.icv_dialog_close)
    void close() {
        dismiss();
    }

}
