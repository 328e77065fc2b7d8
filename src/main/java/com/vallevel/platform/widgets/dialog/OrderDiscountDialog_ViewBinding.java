/*
 * Fills the dialog's view fields by id from the decor view and sends close-icon clicks through a
 * debounced listener to close(). unbind reverses both and can run only once.
 */
package com.vallevel.platform.widgets.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

/**
 * All lookups are required. titleTv and the close icon come from com.totopi.platform.R and the
 * rest from com.vallevel.platform.R, so the inflated layout must contain ids from both.
 */
public class OrderDiscountDialog_ViewBinding implements Unbinder {
  private OrderDiscountDialog target;

  /**
   * Holds the close icon only so unbind can remove its listener, since the icon is not stored on
   * the dialog.
   */
  private View view7f0a035a;

  public OrderDiscountDialog_ViewBinding(OrderDiscountDialog target) {
    // Searches the whole window decor view by default.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDiscountDialog_ViewBinding(final OrderDiscountDialog target, View source) {
    this.target = target;

    View view;
    target.diacountLayout=Utils.findRequiredViewAsType(source, R.id.ll_discount_layout, "field 'diacountLayout'", LinearLayout.class);
    target.vipLAyout=Utils.findRequiredViewAsType(source, R.id.rl_vip_layout, "field 'vipLAyout'", RelativeLayout.class);
    target.discountTv=Utils.findRequiredViewAsType(source, R.id.tv_dialog_discount_money, "field 'discountTv'", TextView.class);
    target.couponDiscountTv=Utils.findRequiredViewAsType(source, R.id.tv_dialog_vip_discount, "field 'couponDiscountTv'", TextView.class);
    target.titleTv=Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.tv_dialog_title, "field 'titleTv'", TextView.class);
    // The close icon has no field, so the failure message names only the method.
    view = Utils.findRequiredView(source, com.totopi.platform.R.id.icv_dialog_close, "method 'close'");
    view7f0a035a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDiscountDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diacountLayout = null;
    target.vipLAyout = null;
    target.discountTv = null;
    target.couponDiscountTv = null;
    target.titleTv = null;

    // Clearing the listener drops the anonymous listener's reference to the dialog.
    view7f0a035a.setOnClickListener(null);
    view7f0a035a = null;
  }
}
