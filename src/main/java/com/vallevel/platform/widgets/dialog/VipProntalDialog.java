/*
 * Dialog showing the membership benefits text: initView sets a fixed title and renders an HTML
 * string resource in the body. The close icon only dismisses the dialog. The commit button calls
 * the registered OnAgreeListener, if any, and then dismisses.
 */
package com.vallevel.platform.widgets.dialog;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.platform.R;

public class VipProntalDialog extends BaseDialog {
    @BindView(com.totopi.platform.R.id.tv_dialog_title)
    TextView titleTv;
    @BindView(R.id.tv_dialog_protonal)
    TextView bodyTv;
    private OnAgreeListener mOnAgreeListener;

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        mOnAgreeListener = onAgreeListener;
    }

    public VipProntalDialog(Context context) {
        super(context);

    }

    @OnClick(com.totopi.platform.R.id.icv_dialog_close)
    void close() {
        dismiss();
    }

    @Override
    protected void initView() {
        titleTv.setText("权益说明");
        // Html.fromHtml turns the resource's markup into styled text, so the string must be
        // HTML-formatted.
        bodyTv.setText(Html.fromHtml(getContext().getString(R.string.vip_protonal_text)));
    }

    @OnClick(R.id.btn_commit)
    void agreeS() {
        // With no listener set, the button still closes the dialog.
        if (mOnAgreeListener != null) {
            mOnAgreeListener.onClick();
        }
        dismiss();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.dialog_vip_protocol;
    }

    public interface OnAgreeListener {
        void onClick();
    }
}
