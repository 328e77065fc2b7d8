/*
 * ButterKnife binding that fills the activity's tab layout and view pager fields and clears them
 * again. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * throws if a view is missing or has the wrong type.
 */
package com.vallevel.platform.module.main.my.account.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.totopi.platform.R;

public class AccountInfoActivity_ViewBinding implements Unbinder {
  private AccountInfoActivity target;

  public AccountInfoActivity_ViewBinding(AccountInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountInfoActivity_ViewBinding(AccountInfoActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, com.vallevel.platform.R.id.vp, "field 'mVp'", ViewPager.class);
  }

  /**
   * Nulls the bound fields and drops the target, so a second unbind call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    AccountInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVp = null;
  }
}
