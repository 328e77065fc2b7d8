/*
 * Connects a NormalShoppingCartFragment to its inflated layout with ButterKnife, on top of the
 * bindings the parent binding class sets up. The constructor first lets the parent bind and then
 * looks up each required view by id. It stores seven of those views into the fragment's fields and
 * adds debounced click listeners to the clean-up and delete views, both of which forward to the
 * fragment's onViewClicked. unbind undoes this once, and it clears this class's fields before it
 * calls the parent's unbind.
 */
package com.vallevel.platform.module.main.shoppingcart;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseListFragment_ViewBinding;

public class NormalShoppingCartFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private NormalShoppingCartFragment target;

  /**
   * Kept only so unbind can detach the clean-up listener, because this binding does not write this
   * view into any fragment field.
   */
  private View tvCleanUpView;

  private View tvDeleteView;

  public NormalShoppingCartFragment_ViewBinding(final NormalShoppingCartFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws when source lacks the id, so a layout missing any of these ids fails
    // at bind time instead of leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_warehouse, "field 'mRecyclerView'", RecyclerView.class);
    target.cartTotalInfoView = Utils.findRequiredView(source, R.id.viewCartTotalInfo, "field 'cartTotalInfoView'");
    target.llClean = Utils.findRequiredViewAsType(source, R.id.ll_clean, "field 'llClean'", LinearLayout.class);
    target.mAllChk = Utils.findRequiredViewAsType(source, R.id.chk_normal_cart, "field 'mAllChk'", CheckBox.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'tvTotalMoney'", TextView.class);
    target.totalCountTv = Utils.findRequiredViewAsType(source, R.id.tvCartTotalCount, "field 'totalCountTv'", TextView.class);
    target.btnSettlement = Utils.findRequiredViewAsType(source, R.id.btnSettlement, "field 'btnSettlement'", Button.class);
    View view;
    // The clean-up and delete views share one handler, so onViewClicked must tell them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.tv_clean_up, "method 'onViewClicked'");
    tvCleanUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NormalShoppingCartFragment target = this.target;
    // A second unbind fails fast here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.cartTotalInfoView = null;
    target.llClean = null;
    target.mAllChk = null;
    target.tvTotalMoney = null;
    target.totalCountTv = null;
    target.btnSettlement = null;

    // Removing the listeners stops later taps from reaching a fragment whose view fields are now
    // null.
    tvCleanUpView.setOnClickListener(null);
    tvCleanUpView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;

    super.unbind();
  }
}
