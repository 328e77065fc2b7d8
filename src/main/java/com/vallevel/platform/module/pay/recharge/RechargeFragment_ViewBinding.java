/*
 * Assigns RechargeFragment's four fields from the given root view using optional lookups. A
 * missing id leaves its field null instead of throwing, so a layout without one of these views
 * still binds, and the fragment's code may see null fields. unbind nulls all four and can run only
 * once.
 */
package com.vallevel.platform.module.pay.recharge;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public final class RechargeFragment_ViewBinding implements Unbinder {
  private RechargeFragment target;

  /**
   * The only constructor takes an explicit source, normally the fragment's root view.
   */
  public RechargeFragment_ViewBinding(RechargeFragment target, View source) {
    this.target = target;

    target.remarkEdt = Utils.findOptionalViewAsType(source, R.id.edt_recharge_remark, "field 'remarkEdt'", EditText.class);
    target.alertMsgTv = Utils.findOptionalViewAsType(source, R.id.tv_recharge_alert, "field 'alertMsgTv'", TextView.class);
    target.moneyEdt = Utils.findOptionalViewAsType(source, R.id.edt_recharge_money, "field 'moneyEdt'", EditText.class);
    // The id comes from a different package's R class than the other three lookups.
    target.mRv = Utils.findOptionalViewAsType(source, com.totopi.platform.R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RechargeFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remarkEdt = null;
    target.alertMsgTv = null;
    target.moneyEdt = null;
    target.mRv = null;
  }
}
