/*
 * Connects RefundCostActivity's seven annotated view fields and its apply button to views found
 * under a root view, and reverses that in unbind. The ids come from two R classes, and each lookup
 * uses the same class as the matching annotation in the activity. Clicks on the apply button reach
 * applyRefund through a debouncing listener.
 */
package com.vallevel.platform.module.main.my.refund;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.totopi.platform.R;

public class RefundCostActivity_ViewBinding implements Unbinder {
  private RefundCostActivity target;

  /**
   * Kept only so unbind can detach the apply button's listener.
   */
  private View view2131362089;

  @UiThread
  public RefundCostActivity_ViewBinding(RefundCostActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundCostActivity_ViewBinding(final RefundCostActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or holds another view type; the quoted
    // text names the field in that error.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.remarkEdt = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.edt_refund_remark, "field 'remarkEdt'", EditText.class);
    target.totalTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_refund_total_money, "field 'totalTv'", TextView.class);
    target.logistisTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_logistics_money, "field 'logistisTv'", TextView.class);
    target.dfTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_df_money, "field 'dfTv'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'tvCount'", TextView.class);
    target.tvRefundAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'tvRefundAmount'", TextView.class);
    view = Utils.findRequiredView(source, com.vallevel.platform.R.id.btn_apply, "method 'applyRefund'");
    view2131362089 = view;
    // Further clicks are ignored until the pending one has run, so one tap sends a single
    // applyRefund call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyRefund();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundCostActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.remarkEdt = null;
    target.totalTv = null;
    target.logistisTv = null;
    target.dfTv = null;
    target.tvCount = null;
    target.tvRefundAmount = null;

    // Detaching the listener stops the button from calling into the cleared activity.
    view2131362089.setOnClickListener(null);
    view2131362089 = null;
  }
}
