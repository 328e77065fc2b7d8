/*
 * Connects NewExchangeActivity to its layout. The constructor fills mRv and nextTv and attaches
 * debounced click listeners: tv_new_exchange_next calls nextConfirm and tv_new_exchange_search
 * calls addProduct. Each clicked view is kept in its own field so unbind can remove its listener.
 * unbind clears the activity's fields once and throws if it is called again.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.totopi.platform.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class NewExchangeActivity_ViewBinding implements Unbinder {
  private NewExchangeActivity target;

  private View view7f0a0ad6;

  private View view7f0a0ad7;

  public NewExchangeActivity_ViewBinding(NewExchangeActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewExchangeActivity_ViewBinding(final NewExchangeActivity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", SwipeRecyclerView.class);
    // One lookup serves both the nextTv field and its click handler; castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, com.vallevel.platform.R.id.tv_new_exchange_next, "field 'nextTv' and method 'nextConfirm'");
    target.nextTv = Utils.castView(view, com.vallevel.platform.R.id.tv_new_exchange_next, "field 'nextTv'", TextView.class);
    view7f0a0ad6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextConfirm();
      }
    });
    // The local variable is reused here, since the first view is already held in view7f0a0ad6.
    view = Utils.findRequiredView(source, com.vallevel.platform.R.id.tv_new_exchange_search, "method 'addProduct'");
    view7f0a0ad7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addProduct();
      }
    });
  }

  @Override
  public void unbind() {
    NewExchangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.nextTv = null;

    // The listeners are removed before the references are dropped, so the views stop holding the
    // activity.
    view7f0a0ad6.setOnClickListener(null);
    view7f0a0ad6 = null;
    view7f0a0ad7.setOnClickListener(null);
    view7f0a0ad7 = null;
  }
}
