/*
 * Connects the cancel and confirm views of a SignReadDialog's layout to its onViewClicked method.
 * Both views are kept so unbind can detach their listeners. findRequiredView fails if either id is
 * missing from the source view.
 */
package com.vallevel.platform.widgets.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class SignReadDialog_ViewBinding implements Unbinder {
  private SignReadDialog target;

  private View view7f0a0985;

  private View view7f0a09a5;

  public SignReadDialog_ViewBinding(SignReadDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view7f0a0985 = view;
    // Debounced listener, so rapid repeat taps collapse into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_issuing, "method 'onViewClicked'");
    view7f0a09a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target marks the binding as used, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0985.setOnClickListener(null);
    view7f0a0985 = null;
    view7f0a09a5.setOnClickListener(null);
    view7f0a09a5 = null;
  }
}
