/*
 * Connects SearchReturnProductActivity to its views: it assigns captureEdt and mRv and sends
 * clicks on the back and search views to onBack and searchMethod. The clicked views are kept in
 * fields so unbind can detach their listeners and drop every reference to the activity.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.widgets.CaptureEditView;
import com.totopi.platform.R;

public class SearchReturnProductActivity_ViewBinding implements Unbinder {
  private SearchReturnProductActivity target;

  /**
   * Back view whose listener unbind must remove.
   */
  private View view7f0a0354;

  private View view7f0a0ba6;

  public SearchReturnProductActivity_ViewBinding(SearchReturnProductActivity target) {
    // With no root view given, the window's decor view is used, so lookups cover the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SearchReturnProductActivity_ViewBinding(final SearchReturnProductActivity target,
      View source) {
    this.target = target;

    View view;
    target.captureEdt = Utils.findRequiredViewAsType(source, R.id.edt_search_capture, "field 'captureEdt'", CaptureEditView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.icv_back, "method 'onBack'");
    view7f0a0354 = view;
    // The debouncing listener ignores repeated clicks that come in quick succession, so a double
    // tap starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'searchMethod'");
    view7f0a0ba6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchMethod();
      }
    });
  }

  @Override
  public void unbind() {
    SearchReturnProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.captureEdt = null;
    target.mRv = null;

    // Listeners are removed so the views no longer hold the activity through their anonymous
    // listeners.
    view7f0a0354.setOnClickListener(null);
    view7f0a0354 = null;
    view7f0a0ba6.setOnClickListener(null);
    view7f0a0ba6 = null;
  }
}
