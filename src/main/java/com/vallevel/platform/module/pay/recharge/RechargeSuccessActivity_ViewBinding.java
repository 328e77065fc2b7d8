/*
 * Binds moneyTv as a required view and hooks the two buttons to openAccount and openContune
 * through debounced click listeners. It keeps both button views so that unbind can remove their
 * listeners. unbind nulls the bound field and can run only once.
 */
package com.vallevel.platform.module.pay.recharge;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class RechargeSuccessActivity_ViewBinding implements Unbinder {
  private RechargeSuccessActivity target;

  private View openAccountView;

  private View openContinueView;

  public RechargeSuccessActivity_ViewBinding(RechargeSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeSuccessActivity_ViewBinding(final RechargeSuccessActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextView.
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.tv_rec_pay_money, "field 'moneyTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_rec_my_account, "method 'openAccount'");
    openAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAccount();
      }
    });
    // The same local variable is reused for the second button, so each button's own field holds it
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_rec_my_continue, "method 'openContune'");
    openContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openContune();
      }
    });
  }

  @Override
  public void unbind() {
    RechargeSuccessActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyTv = null;

    // The listeners capture the activity, so clearing them drops those references.
    openAccountView.setOnClickListener(null);
    openAccountView = null;
    openContinueView.setOnClickListener(null);
    openContinueView = null;
  }
}
