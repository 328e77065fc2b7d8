/*
 * Centered confirmation dialog for a message-center item awaiting sign-off, 40dp narrower than the
 * screen, sized to its content, and not closed by taps outside it. Cancel only closes it. Confirm
 * calls the registered OnConfirmClickListener, if any, and then closes it. Both buttons reach
 * onViewClicked through the binding class.
 */
package com.vallevel.platform.widgets.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseDialogFragment;

/**
 * 消息中心待签收
 */
public class SignReadDialog extends BaseDialogFragment {

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    private OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public static SignReadDialog newInstance() {
        Bundle args = new Bundle();
        SignReadDialog fragment = new SignReadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
        // Sized in onStart, once the dialog window exists; -2 is
        // ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content.
        DialogWindowHelper.initWindows(getDialog().getWindow(), Gravity.CENTER, ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40), -2);
    }

    protected void initViews() {
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm_issuing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm_issuing:
                // The listener runs before dismiss, and the dialog still closes when no listener
                // is set.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick();
                }
                dismiss();
                break;
            default:
        }
    }

    protected int attachLayoutRes() {
        return R.layout.dialog_message_center_sign_read;
    }

    /**
     * No presenter is used; getData and refreshView do nothing.
     */
    protected IBasePresenter createPresenter() {
        return null;
    }

    protected void refreshView(Bundle bundle) {
    }

    protected void getData() {
    }
}
