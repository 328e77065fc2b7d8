/*
 * Connects the two cards of RefundCustomerActivity to its click methods: cardview_customer calls
 * openCustomer and cardview_refund calls openRefund. Each card uses a DebouncingOnClickListener,
 * so a second click that arrives too soon after one it has handled is ignored. Both views are kept
 * in fields so unbind can remove their listeners, and a second unbind throws because target is
 * cleared on the first call.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class RefundCustomerActivity_ViewBinding implements Unbinder {
  private RefundCustomerActivity target;

  private View customerCardView;

  private View refundCardView;

  public RefundCustomerActivity_ViewBinding(RefundCustomerActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public RefundCustomerActivity_ViewBinding(final RefundCustomerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cardview_customer, "method 'openCustomer'");
    customerCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCustomer();
      }
    });
    // The same local view variable is reused for the second card, and the first card stays
    // reachable only through customerCardView.
    view = Utils.findRequiredView(source, R.id.cardview_refund, "method 'openRefund'");
    refundCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRefund();
      }
    });
  }

  @Override
  public void unbind() {
    RefundCustomerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both listeners are removed so neither card can call into the activity after unbind.
    customerCardView.setOnClickListener(null);
    customerCardView = null;
    refundCardView.setOnClickListener(null);
    refundCardView = null;
  }
}
