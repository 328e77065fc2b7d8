/*
 * Connects OrderFragment's view fields to views found in the given root view. Clicks on the
 * merge-pay button go to payMergeOrder, and changes to the select-all checkbox go to
 * orderCheckChange. unbind undoes all of this by clearing the fields and detaching both listeners,
 * and a second call throws.
 */
package com.vallevel.platform.module.main.my.order;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.platform.module.base.BaseListFragment_ViewBinding;
import com.totopi.platform.R;

public class OrderFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private OrderFragment target;

  /**
   * The two views that carry listeners are kept here so unbind can detach them.
   */
  private View view7f0a014c;

  private View view7f0a01ff;

  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the view is missing or of the wrong
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mergeView = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.rl_order_merge_view, "field 'mergeView'", RelativeLayout.class);
    target.mergeOrderCountTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_merge_order_count, "field 'mergeOrderCountTv'", TextView.class);
    target.mergeProductCountTv = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.tv_merge_product_count, "field 'mergeProductCountTv'", TextView.class);
    view = Utils.findRequiredView(source, com.vallevel.platform.R.id.btn_merge_pay, "field 'payMergeBtn' and method 'payMergeOrder'");
    target.payMergeBtn = Utils.castView(view, com.vallevel.platform.R.id.btn_merge_pay, "field 'payMergeBtn'", Button.class);
    view7f0a014c = view;
    // The debouncing listener ignores further clicks that come in right after one is handled, so a
    // quick double tap triggers only one payment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.payMergeOrder();
      }
    });
    view = Utils.findRequiredView(source, com.vallevel.platform.R.id.chk_order_all, "method 'orderCheckChange'");
    view7f0a01ff = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.orderCheckChange(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.mergeView = null;
    target.mergeOrderCountTv = null;
    target.mergeProductCountTv = null;
    target.payMergeBtn = null;

    view7f0a014c.setOnClickListener(null);
    view7f0a014c = null;
    ((CompoundButton) view7f0a01ff).setOnCheckedChangeListener(null);
    view7f0a01ff = null;

    super.unbind();
  }
}
