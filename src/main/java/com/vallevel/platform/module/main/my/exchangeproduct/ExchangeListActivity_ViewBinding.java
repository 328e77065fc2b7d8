/*
 * Connects ExchangeListActivity to its layout. The constructor finds the tab layout and the pager
 * and stores them in the activity's fields. It also puts a debounced click listener on
 * tv_new_exchange_taks that calls addNewTask, and keeps that view in view7f0a0ad8 so unbind can
 * detach it later.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.totopi.platform.R;

public class ExchangeListActivity_ViewBinding implements Unbinder {
  private ExchangeListActivity target;

  private View view7f0a0ad8;

  public ExchangeListActivity_ViewBinding(ExchangeListActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set for the
    // required views to be found.
    this(target, target.getWindow().getDecorView());
  }

  public ExchangeListActivity_ViewBinding(final ExchangeListActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception when the view is missing or of the wrong type,
    // rather than leaving the field null.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mVp'", ViewPager.class);
    view = Utils.findRequiredView(source, com.vallevel.platform.R.id.tv_new_exchange_taks, "method 'addNewTask'");
    view7f0a0ad8 = view;
    // DebouncingOnClickListener ignores taps that follow too closely after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewTask();
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeListActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVp = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // activity through the anonymous listener.
    view7f0a0ad8.setOnClickListener(null);
    view7f0a0ad8 = null;
  }
}
