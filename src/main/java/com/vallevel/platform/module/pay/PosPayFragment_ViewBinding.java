/*
 * Connects PosPayFragment's QR image and amount text to widgets found by id in the inflated
 * layout. Both lookups are required and fail at bind time if an id or a type is wrong. unbind
 * clears both fields and throws if it is called a second time.
 */
package com.vallevel.platform.module.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class PosPayFragment_ViewBinding implements Unbinder {
  private PosPayFragment target;

  public PosPayFragment_ViewBinding(PosPayFragment target, View source) {
    this.target = target;

    target.posImg = Utils.findRequiredViewAsType(source, R.id.iv_pos_pay_id, "field 'posImg'", ImageView.class);
    target.posMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'posMoneyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PosPayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.posImg = null;
    target.posMoneyTv = null;
  }
}
