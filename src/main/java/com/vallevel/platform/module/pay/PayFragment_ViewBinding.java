/*
 * Connects PayFragment's view fields to widgets looked up by id in an inflated layout, and routes
 * taps on the order-detail text to the fragment's openPayOrderDetail. The constructor fills every
 * field. Each lookup is required, so a missing id or a wrong widget type fails at bind time rather
 * than later. unbind nulls the same fields and detaches the listener, and it may run only once per
 * binding.
 */
package com.vallevel.platform.module.pay;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class PayFragment_ViewBinding implements Unbinder {
  private PayFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it; the other views need no reference
   * here.
   */
  private View payDetailView;

  public PayFragment_ViewBinding(final PayFragment target, View source) {
    this.target = target;

    target.payBtn = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'payBtn'", Button.class);
    target.nowCheckbox = Utils.findRequiredViewAsType(source, R.id.chx_account_now, "field 'nowCheckbox'", CheckBox.class);
    target.monthCheckbox = Utils.findRequiredViewAsType(source, R.id.chx_account_month, "field 'monthCheckbox'", CheckBox.class);
    target.wechatCheckbox = Utils.findRequiredViewAsType(source, R.id.chx_account_wechat, "field 'wechatCheckbox'", CheckBox.class);
    target.totalMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'totalMoneyTv'", TextView.class);
    target.nowMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_account_now_money, "field 'nowMoneyTv'", TextView.class);
    target.monthMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_account_month_money, "field 'monthMoneyTv'", TextView.class);
    target.monthAccountLAyout = Utils.findRequiredViewAsType(source, R.id.rl_pay_month_account, "field 'monthAccountLAyout'", RelativeLayout.class);
    target.enarnestTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_earnest, "field 'enarnestTv'", TextView.class);
    target.tailPayTagTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_tail_tag, "field 'tailPayTagTv'", TextView.class);
    target.strPayStateTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_state_str, "field 'strPayStateTv'", TextView.class);
    // Fetched untyped once because this view is both a field and a click target, and the
    // description names both uses so a missing id reports either.
    View view = Utils.findRequiredView(source, R.id.tv_pay_order_detail, "field 'payDetailTv' and method 'openPayOrderDetail'");
    target.payDetailTv = Utils.castView(view, R.id.tv_pay_order_detail, "field 'payDetailTv'", TextView.class);
    payDetailView = view;
    // The debouncing listener suppresses rapid repeat taps, so a burst of taps does not call
    // openPayOrderDetail several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openPayOrderDetail();
      }
    });
    target.alipayChk = Utils.findRequiredViewAsType(source, R.id.chx_account_alipay, "field 'alipayChk'", CheckBox.class);
    target.bankPayChk = Utils.findRequiredViewAsType(source, R.id.chx_account_bank_pay, "field 'bankPayChk'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PayFragment target = this.target;
    // A null target means the fields were already cleared, so a second unbind throws instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payBtn = null;
    target.nowCheckbox = null;
    target.monthCheckbox = null;
    target.wechatCheckbox = null;
    target.totalMoneyTv = null;
    target.nowMoneyTv = null;
    target.monthMoneyTv = null;
    target.monthAccountLAyout = null;
    target.enarnestTv = null;
    target.tailPayTagTv = null;
    target.strPayStateTv = null;
    target.payDetailTv = null;
    target.alipayChk = null;
    target.bankPayChk = null;

    // Detaching the listener drops the view's reference to the anonymous class, which holds the
    // fragment.
    payDetailView.setOnClickListener(null);
    payDetailView = null;
  }
}
