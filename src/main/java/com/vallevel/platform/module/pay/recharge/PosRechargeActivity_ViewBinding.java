/*
 * Binds PosRechargeActivity's message text, amount text and QR code image to views found by id,
 * and clears those fields again on unbind. The one-argument constructor searches the window's
 * decor view, so the activity's content must already be set. A missing id or a view of the wrong
 * class makes the lookup throw.
 */
package com.vallevel.platform.module.pay.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class PosRechargeActivity_ViewBinding implements Unbinder {
  private PosRechargeActivity target;

  public PosRechargeActivity_ViewBinding(PosRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PosRechargeActivity_ViewBinding(PosRechargeActivity target, View source) {
    this.target = target;

    target.posMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_pos_message, "field 'posMsgTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.tv_pos_money, "field 'moneyTv'", TextView.class);
    target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.iv_pos_qrcode, "field 'qrCodeIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    PosRechargeActivity target = this.target;
    // A cleared binding leaves target null, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.posMsgTv = null;
    target.moneyTv = null;
    target.qrCodeIv = null;
  }
}
