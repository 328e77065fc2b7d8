/*
 * Connects an OrderDetailActivity to the views in its layout and sends their clicks back to it.
 * The two-argument constructor looks up each view by id under a source view and stores it in the
 * activity's fields. It also attaches debouncing click listeners to six views, which call
 * handleClickEvent, payOrder, confirmRe or copyOrderNumber on the activity. unbind reverses this:
 * it nulls the activity's view fields and removes those listeners, and it can succeed only once
 * per binding.
 */
package com.vallevel.platform.module.main.my.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and later calls use that null to
   * detect that the binding is already cleared.
   */
  private OrderDetailActivity target;

  /**
   * Views that have listeners are kept here so unbind() can clear those listeners.
   */
  private View cancelOrderBtnView;
  private View payBtnView;
  private View confirmBtnView;
  private View btnRefundApplyView;
  private View btnAfterSaleApplyView;
  private View copyOrderNumberView;

  /**
   * Searches the whole window through its decor view, so every id used below must already be
   * inflated into the activity's content when this runs.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws IllegalStateException, naming the field in its message, if an id is
   * absent, and castView throws if the view is not the stated class. The first missing or mistyped
   * view therefore stops binding, and no later field or listener is set.
   */
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    target.orderRemarkTv = Utils.findRequiredViewAsType(source, R.id.tv_order_remark, "field 'orderRemarkTv'", TextView.class);
    target.orderTypeIv = Utils.findRequiredViewAsType(source, R.id.iv_order_type, "field 'orderTypeIv'", ImageView.class);
    target.orderTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_state_type, "field 'orderTypeTv'", TextView.class);
    target.rlOrderLogLayout = Utils.findRequiredViewAsType(source, R.id.rl_order_detail_log_info, "field 'rlOrderLogLayout'", RelativeLayout.class);
    target.logisticsTv = Utils.findRequiredViewAsType(source, R.id.tv_order_log_info, "field 'logisticsTv'", TextView.class);
    target.logisticsTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_log_date, "field 'logisticsTimeTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_address_info, "field 'addressTv'", TextView.class);
    target.namePhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_name_phone, "field 'namePhoneTv'", TextView.class);
    target.dicountLogoImg = Utils.findRequiredViewAsType(source, R.id.iv_discount_logo, "field 'dicountLogoImg'", ImageView.class);
    target.productMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_product_money, "field 'productMoneyTv'", TextView.class);
    target.logisticsMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_logistics_money, "field 'logisticsMoneyTv'", TextView.class);
    target.dfView = Utils.findRequiredView(source, R.id.view_df, "field 'dfView'");
    target.dfMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_df_money, "field 'dfMoneyTv'", TextView.class);
    target.warehouseNameTv = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_warehouse_name, "field 'warehouseNameTv'", TextView.class);
    target.orderIdTv = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_id, "field 'orderIdTv'", TextView.class);
    target.createDateTv = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_create_date, "field 'createDateTv'", TextView.class);
    // Reused for each clickable view: it holds the found view long enough to cast it into the
    // activity field, keep it for unbind and attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel_order, "field 'cancelOrderBtn' and method 'handleClickEvent'");
    target.cancelOrderBtn = Utils.castView(view, R.id.btn_cancel_order, "field 'cancelOrderBtn'", TextView.class);
    cancelOrderBtnView = view;
    // The debouncing listener drops a repeat tap that comes before clicks are re-enabled on the
    // main thread, so a quick double tap runs the handler once; doClick receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed on so the one shared handler can tell the cancel, refund and
        // after-sale buttons apart.
        target.handleClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_pay, "field 'payBtn' and method 'payOrder'");
    target.payBtn = Utils.castView(view, R.id.btn_order_pay, "field 'payBtn'", Button.class);
    payBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // payOrder takes no argument, so the clicked view is not used.
        target.payOrder();
      }
    });
    // This id is resolved through com.totopi.platform.R, not the imported R class, and the view
    // must still exist under source.
    target.mRv = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_order_confirm, "field 'confirmBtn' and method 'confirmRe'");
    target.confirmBtn = Utils.castView(view, R.id.btn_order_confirm, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmRe();
      }
    });
    target.mDescribeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_no_pay_msg, "field 'mDescribeTv'", TextView.class);
    target.paymentMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_money, "field 'paymentMoneyTv'", TextView.class);
    target.productTotalCountTv = Utils.findRequiredViewAsType(source, R.id.tv_order_product_count, "field 'productTotalCountTv'", TextView.class);
    // The refund button shares handleClickEvent with the cancel and after-sale buttons, each
    // passing itself as the argument.
    view = Utils.findRequiredView(source, R.id.btn_refund_apply, "field 'btnRefundApply' and method 'handleClickEvent'");
    target.btnRefundApply = Utils.castView(view, R.id.btn_refund_apply, "field 'btnRefundApply'", Button.class);
    btnRefundApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_after_sale_apply, "field 'btnAfterSaleApply' and method 'handleClickEvent'");
    target.btnAfterSaleApply = Utils.castView(view, R.id.btn_after_sale_apply, "field 'btnAfterSaleApply'", Button.class);
    btnAfterSaleApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClickEvent(p0);
      }
    });
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
    // The order number copies itself when tapped (its field is bound above).
    view = Utils.findRequiredView(source, R.id.tv_order_detail_id, "method 'copyOrderNumber'");
    copyOrderNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyOrderNumber();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method can still reach the
    // activity.
    OrderDetailActivity target = this.target;
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set by the constructor, so after unbind the activity holds no bound
    // views and any later use of these fields sees null.
    target.orderRemarkTv = null;
    target.orderTypeIv = null;
    target.orderTypeTv = null;
    target.rlOrderLogLayout = null;
    target.logisticsTv = null;
    target.logisticsTimeTv = null;
    target.addressTv = null;
    target.namePhoneTv = null;
    target.dicountLogoImg = null;
    target.productMoneyTv = null;
    target.logisticsMoneyTv = null;
    target.dfView = null;
    target.dfMoneyTv = null;
    target.warehouseNameTv = null;
    target.orderIdTv = null;
    target.createDateTv = null;
    target.cancelOrderBtn = null;
    target.payBtn = null;
    target.mRv = null;
    target.confirmBtn = null;
    target.mDescribeTv = null;
    target.paymentMoneyTv = null;
    target.productTotalCountTv = null;
    target.btnRefundApply = null;
    target.btnAfterSaleApply = null;
    target.tvDiscount = null;

    // Each anonymous listener captures the activity, so clearing the listeners on the stored views
    // drops the views' reference back to it.
    cancelOrderBtnView.setOnClickListener(null);
    cancelOrderBtnView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    btnRefundApplyView.setOnClickListener(null);
    btnRefundApplyView = null;
    btnAfterSaleApplyView.setOnClickListener(null);
    btnAfterSaleApplyView = null;
    copyOrderNumberView.setOnClickListener(null);
    copyOrderNumberView = null;
  }
}
