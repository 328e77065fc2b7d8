/*
 * Connects ProductDetailActivity's view fields to the views in its layout and routes four click
 * targets to the activity's onClick. The constructor looks up every view and fails at once if one
 * is missing. unbind later releases the same views and listeners, so the two must list the same
 * fields.
 */
package com.vallevel.platform.module.productdatails;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.platform.R;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  /**
   * The four clickable views are kept so that unbind can detach their listeners. The other views
   * need no field here because they have no listener.
   */
  private View immediatePurchaseView;

  private View snapUpRemindView;

  private View shoppingCartView;

  private View presentPricePurchasingView;

  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // Binding from the activity alone searches its whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ProductDetailActivity_ViewBinding(ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent from source. The
    // description string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.tv_immediate_purchase, "field 'tvImmediatePurchase' and method 'onClick'");
    target.tvImmediatePurchase = Utils.castView(view, R.id.tv_immediate_purchase, "field 'tvImmediatePurchase'", TextView.class);
    immediatePurchaseView = view;
    // DebouncingOnClickListener filters rapid repeat clicks. All four listeners call the same
    // onClick, so the activity tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.llPresell = Utils.findRequiredViewAsType(source, R.id.ll_presell, "field 'llPresell'", LinearLayout.class);
    target.rlBottomView = Utils.findRequiredViewAsType(source, R.id.rlBottomView, "field 'rlBottomView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_snap_up_remind, "field 'tvSnapUpRemind' and method 'onClick'");
    target.tvSnapUpRemind = Utils.castView(view, R.id.tv_snap_up_remind, "field 'tvSnapUpRemind'", TextView.class);
    snapUpRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shopping_cart, "field 'llShoppingCart' and method 'onClick'");
    target.llShoppingCart = Utils.castView(view, R.id.ll_shopping_cart, "field 'llShoppingCart'", LinearLayout.class);
    shoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.placeholder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
    view = Utils.findRequiredView(source, R.id.btnPresentPricePurchasing, "field 'btnPresentPricePurchasing' and method 'onClick'");
    target.btnPresentPricePurchasing = Utils.castView(view, R.id.btnPresentPricePurchasing, "field 'btnPresentPricePurchasing'", Button.class);
    presentPricePurchasingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.multipleStatusView = Utils.findRequiredViewAsType(source, com.vallevel.live.R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProductDetailActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners releases the views, and the listeners' hold on the
    // activity, once the binding is no longer needed.
    target.tvImmediatePurchase = null;
    target.llPresell = null;
    target.rlBottomView = null;
    target.tvSnapUpRemind = null;
    target.llShoppingCart = null;
    target.placeholder = null;
    target.btnPresentPricePurchasing = null;
    target.viewLine = null;
    target.multipleStatusView = null;
    target.refreshLayout = null;

    immediatePurchaseView.setOnClickListener(null);
    immediatePurchaseView = null;
    snapUpRemindView.setOnClickListener(null);
    snapUpRemindView = null;
    shoppingCartView.setOnClickListener(null);
    shoppingCartView = null;
    presentPricePurchasingView.setOnClickListener(null);
    presentPricePurchasingView = null;
  }
}
