/*
 * Looks up MainActivity's bottom navigation bar, main frame, drawer and navigation list in a view
 * tree and stores them in the activity's fields. unbind clears those fields again, and the binding
 * can be undone only once.
 */
package com.vallevel.platform.module.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.vallevel.platform.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent or the view has a
    // different type, so the layout must supply all four views.
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_main, "field 'frameLayout'", FrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_main, "field 'mDrawerLayout'", DrawerLayout.class);
    target.recyclerNav = Utils.findRequiredViewAsType(source, R.id.rv_nav, "field 'recyclerNav'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call reaches the null check and
    // throws.
    this.target = null;

    target.bottomNavigationBar = null;
    target.frameLayout = null;
    target.mDrawerLayout = null;
    target.recyclerNav = null;
  }
}
