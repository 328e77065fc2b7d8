/*
 * Wires the views of the pre-order detail screen into fields of PreOrderDetailActivity and routes
 * clicks on four of them to its methods. The constructor looks up each view by id and casts it to
 * the field's type, so a missing or wrongly typed view fails at bind time rather than later. The
 * two pay buttons share payCheck, which receives the clicked view so it can tell them apart.
 * Cancel and copy call methods that take no argument. The four clickable views are kept in fields
 * so that unbind, called once, can detach their listeners.
 */
package com.vallevel.platform.module.main.my.preorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.totopi.platform.R;

public class PreOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is cleared in unbind, so a null value here means the bindings have
   * already been released.
   */
  private PreOrderDetailActivity target;

  /**
   * Held only so unbind can remove the listener set on this view.
   */
  private View earnestPayClickView;

  private View surplusPayClickView;

  private View cancelClickView;

  private View copyClickView;

  /**
   * Binds against the activity's decor view, so every id is searched for in the whole window
   * hierarchy.
   */
  public PreOrderDetailActivity_ViewBinding(PreOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or the view has another type. The quoted text names the
   * field or method, for that error message.
   */
  public PreOrderDetailActivity_ViewBinding(final PreOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.productMoneyTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_pre_order_product_money, "field 'productMoneyTv'", TextView.class);
    target.productCountTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_pre_order_product_count, "field 'productCountTv'", TextView.class);
    target.earnestMoneyTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_pre_order_earnest_money, "field 'earnestMoneyTv'", TextView.class);
    target.finalMoneyTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_pre_order_final_money, "field 'finalMoneyTv'", TextView.class);
    target.orderStateTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_order_state_type, "field 'orderStateTv'", TextView.class);
    target.orderStateImg = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.iv_order_type, "field 'orderStateImg'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_pre_order_user_manage_name, "field 'userNameTv'", TextView.class);
    target.loginNameTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_pre_order_login_name, "field 'loginNameTv'", TextView.class);
    target.orderNumberTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_pre_order_number, "field 'orderNumberTv'", TextView.class);
    target.orderCreateDateTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_pre_order_create_date, "field 'orderCreateDateTv'", TextView.class);
    target.orderPaymentDateTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_pre_order_payment_date, "field 'orderPaymentDateTv'", TextView.class);
    // The view is found as a plain View first because it both fills a field and receives a click
    // listener. The cast comes next.
    view = Utils.findRequiredView(source, com.vallevel.platform.R.id.btn_pre_order_earnest_pay, "field 'earnestPayTv' and method 'payCheck'");
    target.earnestPayTv = Utils.castView(view, com.vallevel.platform.R.id.btn_pre_order_earnest_pay, "field 'earnestPayTv'", Button.class);
    earnestPayClickView = view;
    // A debouncing listener drops rapid repeat clicks, so a quick double tap triggers payCheck
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so payCheck can tell earnest payment from surplus payment
        // by its id.
        target.payCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, com.vallevel.platform.R.id.btn_pre_order_surplus_pay, "field 'surplusPayTv' and method 'payCheck'");
    target.surplusPayTv = Utils.castView(view, com.vallevel.platform.R.id.btn_pre_order_surplus_pay, "field 'surplusPayTv'", Button.class);
    surplusPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payCheck(p0);
      }
    });
    target.timerTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_order_timer, "field 'timerTv'", TextView.class);
    view = Utils.findRequiredView(source, com.vallevel.platform.R.id.btn_cancel_order, "field 'cancelBtn' and method 'cancelPreOrder'");
    target.cancelBtn = Utils.castView(view, com.vallevel.platform.R.id.btn_cancel_order, "field 'cancelBtn'", Button.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelPreOrder();
      }
    });
    target.paymentView = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.rl_tv_pre_order_payment_date, "field 'paymentView'", RelativeLayout.class);
    target.payMoneyTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_pre_order_pay_money, "field 'payMoneyTv'", TextView.class);
    target.payMoneyInfoTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_pre_order_pay_money_info, "field 'payMoneyInfoTv'", TextView.class);
    // Kept as a plain View with no cast, so any view type with this id is accepted.
    target.llPreBottomView = Utils.findRequiredView(source, com.vallevel.platform.R.id.llPreBottomView, "field 'llPreBottomView'");
    target.tvDiscount = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
    // This view is only a click target; no field is assigned for it.
    view = Utils.findRequiredView(source, com.vallevel.platform.R.id.tv_pre_order_number_copy, "method 'copyOrderNumber'");
    copyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyOrderNumber();
      }
    });
  }

  @Override
  public void unbind() {
    PreOrderDetailActivity target = this.target;
    // A second call fails here instead of silently clearing fields that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the guard above.
    this.target = null;

    target.mRv = null;
    target.productMoneyTv = null;
    target.productCountTv = null;
    target.earnestMoneyTv = null;
    target.finalMoneyTv = null;
    target.orderStateTv = null;
    target.orderStateImg = null;
    target.userNameTv = null;
    target.loginNameTv = null;
    target.orderNumberTv = null;
    target.orderCreateDateTv = null;
    target.orderPaymentDateTv = null;
    target.earnestPayTv = null;
    target.surplusPayTv = null;
    target.timerTv = null;
    target.cancelBtn = null;
    target.paymentView = null;
    target.payMoneyTv = null;
    target.payMoneyInfoTv = null;
    target.llPreBottomView = null;
    target.tvDiscount = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable.
    earnestPayClickView.setOnClickListener(null);
    earnestPayClickView = null;
    surplusPayClickView.setOnClickListener(null);
    surplusPayClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    copyClickView.setOnClickListener(null);
    copyClickView = null;
  }
}
