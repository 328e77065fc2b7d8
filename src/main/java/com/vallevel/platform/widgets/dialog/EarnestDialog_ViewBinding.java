/*
 * Binds EarnestDialog's five text views into its fields and sends debounced clicks on the close
 * icon to close(). The one-argument constructor searches the dialog window's decor view, so the
 * content must already be set or the required lookups throw. The two-argument form searches
 * whatever root it is given. unbind clears the fields and detaches the listener, and it can
 * succeed only once.
 */
package com.vallevel.platform.widgets.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class EarnestDialog_ViewBinding implements Unbinder {
  private EarnestDialog target;

  /**
   * Held only so unbind can remove the close icon's listener.
   */
  private View view2131362650;

  public EarnestDialog_ViewBinding(EarnestDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public EarnestDialog_ViewBinding(EarnestDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not a TextView.
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_number, "field 'numberTv'", TextView.class);
    target.productMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_product_money, "field 'productMoneyTv'", TextView.class);
    target.enarnestTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_enarnest_money, "field 'enarnestTv'", TextView.class);
    target.depositPercentTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_deposit_percent, "field 'depositPercentTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.tv_dialog_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, com.totopi.platform.R.id.icv_dialog_close, "method 'close'");
    view2131362650 = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables, so a double tap
    // does not call close() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    EarnestDialog target = this.target;
    // Second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberTv = null;
    target.productMoneyTv = null;
    target.enarnestTv = null;
    target.depositPercentTv = null;
    target.titleTv = null;

    view2131362650.setOnClickListener(null);
    view2131362650 = null;
  }
}
