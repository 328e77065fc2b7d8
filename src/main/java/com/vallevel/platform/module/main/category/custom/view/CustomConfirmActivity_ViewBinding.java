/*
 * Binds CustomConfirmActivity's annotated fields and click handlers to views looked up by id, and
 * later releases them. The constructor finds each view under the given root and assigns it to the
 * matching field. It also attaches debouncing listeners that call createCodePopWindow,
 * openDiscountDialog and submitCustomOrder. The three clickable views are kept so that unbind can
 * detach them. unbind must follow the constructor and can run only once, because it clears the
 * target reference first and a second call throws.
 */
package com.vallevel.platform.module.main.category.custom.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class CustomConfirmActivity_ViewBinding implements Unbinder {
  private CustomConfirmActivity target;

  private View dropClickView;
  private View vipQuesClickView;
  private View payClickView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs.
   */
  public CustomConfirmActivity_ViewBinding(CustomConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomConfirmActivity_ViewBinding(final CustomConfirmActivity target, View source) {
    this.target = target;

    View view;
    // The drop view is both a field and a click source, so one lookup serves both. The description
    // string is what the error names if the view is missing.
    view = Utils.findRequiredView(source, R.id.custom_drop_view, "field 'dropView' and method 'createCodePopWindow'");
    target.dropView = Utils.castView(view, R.id.custom_drop_view, "field 'dropView'", RelativeLayout.class);
    dropClickView = view;
    // The debouncing listener suppresses rapid repeat taps, so a fast double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createCodePopWindow();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.paramsTitle = Utils.findRequiredViewAsType(source, R.id.rl_params_title, "field 'paramsTitle'", RelativeLayout.class);
    target.recyclerParams = Utils.findRequiredViewAsType(source, R.id.params_recycler, "field 'recyclerParams'", RecyclerView.class);
    target.totalCountTv = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'totalCountTv'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'totalMoney'", TextView.class);
    target.firstMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_custom_first_money, "field 'firstMoneyTv'", TextView.class);
    target.payFirstMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_custom_first_money_string, "field 'payFirstMoneyTv'", TextView.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'discountTv'", TextView.class);
    target.vipDiscountView = Utils.findRequiredViewAsType(source, R.id.rl_vip_discount_view, "field 'vipDiscountView'", RelativeLayout.class);
    target.paramsCheck = Utils.findRequiredViewAsType(source, R.id.chk_custom_params, "field 'paramsCheck'", CheckBox.class);
    target.remarkEdt = Utils.findRequiredViewAsType(source, R.id.edt_custom_remark, "field 'remarkEdt'", EditText.class);
    // The help icon and the pay button are not fields, so only their views are kept here, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_vip_ques, "method 'openDiscountDialog'");
    vipQuesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDiscountDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCustomPay, "method 'submitCustomOrder'");
    payClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitCustomOrder();
      }
    });
  }

  @Override
  public void unbind() {
    CustomConfirmActivity target = this.target;
    // target is nulled before the fields are cleared, so this check catches a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dropView = null;
    target.recyclerView = null;
    target.paramsTitle = null;
    target.recyclerParams = null;
    target.totalCountTv = null;
    target.totalMoney = null;
    target.firstMoneyTv = null;
    target.payFirstMoneyTv = null;
    target.discountTv = null;
    target.vipDiscountView = null;
    target.paramsCheck = null;
    target.remarkEdt = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // callbacks.
    dropClickView.setOnClickListener(null);
    dropClickView = null;
    vipQuesClickView.setOnClickListener(null);
    vipQuesClickView = null;
    payClickView.setOnClickListener(null);
    payClickView = null;
  }
}
