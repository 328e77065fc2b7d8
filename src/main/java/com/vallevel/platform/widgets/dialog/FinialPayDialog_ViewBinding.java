package com.vallevel.platform.widgets.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

/**
 * Binds FinialPayDialog's six text views into its fields and sends debounced clicks on the close
 * icon to close(). The one-argument constructor searches the dialog window's decor view, so the
 * content must already be set or the required lookups throw. unbind clears the fields and detaches
 * the listener, and a second call throws.
 */
public class FinialPayDialog_ViewBinding implements Unbinder {
  private FinialPayDialog target;

  /**
   * Held only so unbind can remove the close icon's listener.
   */
  private View view2131362650;

  public FinialPayDialog_ViewBinding(FinialPayDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FinialPayDialog_ViewBinding(FinialPayDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a TextView.
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_number, "field 'numberTv'", TextView.class);
    target.productTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_product_money, "field 'productTv'", TextView.class);
    target.enarnest_moneyTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_enarnest_money, "field 'enarnest_moneyTv'", TextView.class);
    target.surplus_moneyTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_surplus_money, "field 'surplus_moneyTv'", TextView.class);
    target.logisticeTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_logistics_money, "field 'logisticeTv'", TextView.class);
    target.dfTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_df_money, "field 'dfTv'", TextView.class);
    view = Utils.findRequiredView(source, com.totopi.platform.R.id.icv_dialog_close, "method 'close'");
    view2131362650 = view;
    // Debounced, so rapid repeat taps on the close icon do not call close() more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    FinialPayDialog target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberTv = null;
    target.productTv = null;
    target.enarnest_moneyTv = null;
    target.surplus_moneyTv = null;
    target.logisticeTv = null;
    target.dfTv = null;

    // Removing the listener drops its captured reference to the dialog.
    view2131362650.setOnClickListener(null);
    view2131362650 = null;
  }
}
