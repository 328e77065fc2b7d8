/*
 * Wires ExchangeCActivity's two type rows to its click handlers and releases them again. The
 * constructor looks up each row by id, failing if it is absent, keeps it in a field, and installs
 * a debouncing listener that calls openQuality or openPolicy on the target. unbind must run once:
 * it clears the target and detaches both listeners, and a second call throws.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class ExchangeCActivity_ViewBinding implements Unbinder {
  private ExchangeCActivity target;

  private View rlReturnRefundsQualityView;
  private View rlReturnRefundsPolicyView;

  public ExchangeCActivity_ViewBinding(ExchangeCActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public ExchangeCActivity_ViewBinding(final ExchangeCActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_return_refunds_quality, "method 'openQuality'");
    rlReturnRefundsQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openQuality();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_return_refunds_policy, "method 'openPolicy'");
    rlReturnRefundsPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openPolicy();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlReturnRefundsQualityView.setOnClickListener(null);
    rlReturnRefundsQualityView = null;
    rlReturnRefundsPolicyView.setOnClickListener(null);
    rlReturnRefundsPolicyView = null;
  }
}
