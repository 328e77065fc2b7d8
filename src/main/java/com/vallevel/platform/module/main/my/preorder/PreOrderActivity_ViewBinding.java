/*
 * Attaches PreOrderActivity's tab layout and view pager fields to their views by id. The views are
 * looked up in the activity's decor view, or in a given root view, and the lookup fails if either
 * view is missing or of the wrong type. unbind clears both fields and the stored target.
 */
package com.vallevel.platform.module.main.my.preorder;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.totopi.platform.R;

public class PreOrderActivity_ViewBinding implements Unbinder {
  private PreOrderActivity target;

  public PreOrderActivity_ViewBinding(PreOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreOrderActivity_ViewBinding(PreOrderActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PreOrderActivity target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVp = null;
  }
}
