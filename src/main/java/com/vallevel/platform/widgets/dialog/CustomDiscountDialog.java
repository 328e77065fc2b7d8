/*
 * Shows a custom order's discount amount in a dialog built from dialog_custom_discount, formatted
 * through the money_string resource, with a close control that dismisses it. The amount travels in
 * the fragment arguments under "discount", so instances come from newInstance. The dialog creates
 * no presenter and loads nothing.
 */
package com.vallevel.platform.widgets.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseDialogFragment;

/**
 * Explains the discount of a custom order: shows the amount saved.
 */
public class CustomDiscountDialog extends BaseDialogFragment {

    public static CustomDiscountDialog newInstance(String discount) {
        Bundle bundle = new Bundle();
        bundle.putString("discount", discount);
        CustomDiscountDialog fragment = new CustomDiscountDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The amount is read from the arguments each time the views are set up, so a recreated dialog
     * shows the same value.
     */
    @Override
    protected void initViews() {
        ((TextView) mRootView.findViewById(R.id.tv_custom_discount_money))
                .setText(getString(R.string.money_string, getArguments().getString("discount")));
        mRootView.findViewById(R.id.tv_custom_discount_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.dialog_custom_discount;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void refreshView(Bundle savedInstanceState) {
    }
}
