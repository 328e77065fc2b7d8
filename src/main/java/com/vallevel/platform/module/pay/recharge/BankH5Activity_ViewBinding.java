/*
 * Adds a click binding for the close icon icv_bank_close, which calls BankH5Activity.closeView, on
 * top of the base H5 bindings. It keeps the view so that unbind can remove the listener before
 * handing off to the base unbind.
 */
package com.vallevel.platform.module.pay.recharge;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseH5Activity_ViewBinding;

public class BankH5Activity_ViewBinding extends BaseH5Activity_ViewBinding {
    private BankH5Activity target;

    private View bankCloseView;

    /**
     * Binds against the window's decor view, so views are looked up across the whole activity
     * window.
     */
    public BankH5Activity_ViewBinding(BankH5Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BankH5Activity_ViewBinding(final BankH5Activity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description string names the method in
        // that error.
        view = Utils.findRequiredView(source, R.id.icv_bank_close, "method 'closeView'");
        bankCloseView = view;
        // DebouncingOnClickListener drops repeated taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeView();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener drops the anonymous class's hold on the activity.
        bankCloseView.setOnClickListener(null);
        bankCloseView = null;

        super.unbind();
    }
}
