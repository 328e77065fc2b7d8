/*
 * Connects the edit, fold and back views of a ShoppingCartFragment to its layout with ButterKnife.
 * It routes taps on all three to the fragment's onViewClicked through debounced listeners. Each
 * view is looked up once, cast into its fragment field and also kept here, so unbind can later
 * detach its listener.
 */
package com.vallevel.platform.module.main.shoppingcart;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;
import com.vallevel.platform.widgets.IconView;

public class ShoppingCartFragment_ViewBinding implements Unbinder {
  private ShoppingCartFragment target;

  private View tvRedactView;

  private View tvFoldView;

  private View ivBackView;

  public ShoppingCartFragment_ViewBinding(final ShoppingCartFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_redact, "field 'tvRedact' and method 'onViewClicked'");
    // castView throws when the view found for the id is not of the requested type. A layout change
    // to that id therefore fails at bind time.
    target.tvRedact = Utils.castView(view, R.id.tv_redact, "field 'tvRedact'", TextView.class);
    tvRedactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fold, "field 'tvFold' and method 'onViewClicked'");
    target.tvFold = Utils.castView(view, R.id.tv_fold, "field 'tvFold'", TextView.class);
    tvFoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", IconView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingCartFragment target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRedact = null;
    target.tvFold = null;
    target.ivBack = null;

    // Detaching the listeners stops taps after unbind from calling onViewClicked, which reads the
    // fields that have just been nulled.
    tvRedactView.setOnClickListener(null);
    tvRedactView = null;
    tvFoldView.setOnClickListener(null);
    tvFoldView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
