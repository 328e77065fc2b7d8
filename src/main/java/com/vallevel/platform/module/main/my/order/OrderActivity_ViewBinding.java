/*
 * Looks up OrderActivity's tab layout and view pager by id and stores them in its fields, then
 * nulls both on unbind. The one-argument constructor searches the window's decor view, so it must
 * run after the content view is set.
 */
package com.vallevel.platform.module.main.my.order;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.totopi.platform.R;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  public OrderActivity_ViewBinding(OrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // either view fails at bind time, not at first use.
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTablayout'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    // Calling unbind a second time throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTablayout = null;
    target.mVp = null;
  }
}
