/*
 * Connects a CategoryFragment to the views of its inflated layout. The constructor looks up each
 * required view under source by id and stores it in the fragment's fields, then sends clicks on
 * three title views to the fragment's titleOnClick. Those three views are also kept in this
 * object's own fields so that unbind can detach their listeners later. unbind may run once, after
 * the constructor; it clears the fragment's fields and the listener references so the fragment
 * stops holding the view tree.
 */
package com.vallevel.platform.module.main.category;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.platform.R;
import com.youth.banner.Banner;

public class CategoryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses this as its run-once guard.
   */
  private CategoryFragment target;

  private View ivScanMenuView;
  private View tvSocialHomeSearchView;
  private View ivNavigationMenuView;

  public CategoryFragment_ViewBinding(
      final CategoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.groupRv = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'groupRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.tab_layout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.recyclerProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'recyclerProduct'", RecyclerView.class);
    target.productSmartRefresh = Utils.findRequiredViewAsType(source, R.id.product_smart_refresh, "field 'productSmartRefresh'", SmartRefreshLayout.class);
    target.paramGroupNameTv = Utils.findRequiredViewAsType(source, R.id.tv_param_group_name, "field 'paramGroupNameTv'", TextView.class);
    // mLoadingView and maskView are bound as plain View, so no type check is made for them.
    target.mLoadingView = Utils.findRequiredView(source, com.vallevel.live.R.id.loading_view, "field 'mLoadingView'");
    target.mFab = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.fab_top, "field 'mFab'", FloatingActionButton.class);
    target.maskView = Utils.findRequiredView(source, R.id.mask_view, "field 'maskView'");
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // The local view is reused for each click target, so each one is copied to its own field
    // before the next lookup; unbind needs that field to remove the listener.
    view = Utils.findRequiredView(source, R.id.ivScanMenu, "method 'titleOnClick'");
    ivScanMenuView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // titleOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three views call the same handler, which receives the clicked view and can branch on
        // its id.
        target.titleOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSocialHomeSearch, "method 'titleOnClick'");
    tvSocialHomeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.titleOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNavigationMenu, "method 'titleOnClick'");
    ivNavigationMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.titleOnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupRv = null;
    target.smartRefreshLayout = null;
    target.mSlidingTabLayout = null;
    target.viewPager = null;
    target.recyclerProduct = null;
    target.productSmartRefresh = null;
    target.paramGroupNameTv = null;
    target.mLoadingView = null;
    target.mFab = null;
    target.maskView = null;
    target.banner = null;

    // Clearing the listeners stops the views from referencing the anonymous listeners, which
    // capture the fragment.
    ivScanMenuView.setOnClickListener(null);
    ivScanMenuView = null;
    tvSocialHomeSearchView.setOnClickListener(null);
    tvSocialHomeSearchView = null;
    ivNavigationMenuView.setOnClickListener(null);
    ivNavigationMenuView = null;
  }
}
