/*
 * Connects a ScrollTopViewFragment to the views of its inflated layout. The constructor looks up
 * each view by id in source, stores it in the matching fragment field and sends clicks on six
 * views to the fragment's single onClick handler. The binding keeps its own reference to each of
 * those six views so unbind can still detach their listeners after the fragment fields are
 * cleared. unbind may run once; a second call throws.
 */
package com.vallevel.platform.module.productdatails;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.vallevel.platform.R;
import com.vallevel.platform.widgets.tab.TouchableTabLayout;

public class ScrollTopViewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to reject a second call.
   */
  private ScrollTopViewFragment target;

  /**
   * One such field per clickable view, kept apart from the fragment's fields so unbind can still
   * reach the view after those fields are nulled.
   */
  private View ivVideoOpenView;

  private View tvWithCodeView;

  private View fabView;

  private View btnShareView;

  private View btnNavBackView;

  private View rlStandardView;

  /**
   * source is the root searched by id. If a required view is missing, or has the wrong type for
   * its field, the Utils lookups throw IllegalStateException naming the field from the description
   * string, so a layout change that drops or retypes an id fails here.
   */
  public ScrollTopViewFragment_ViewBinding(final ScrollTopViewFragment target, View source) {
    this.target = target;

    View view;
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_product_subtitle, "field 'tvProductSubtitle'", TextView.class);
    target.viewpagerBanner = Utils.findRequiredViewAsType(source, R.id.viewpager_banner, "field 'viewpagerBanner'", ViewPager.class);
    // The untyped lookup followed by castView lets one view be stored in the field, kept in
    // ivVideoOpenView and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_video_open, "field 'videoImg' and method 'onClick'");
    target.videoImg = Utils.castView(view, R.id.iv_video_open, "field 'videoImg'", ImageView.class);
    ivVideoOpenView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread runs the
    // re-enable posted after the previous click, so a double tap gives one onClick call. The gate
    // is shared by all such listeners, so near-simultaneous taps on two wired views also give one
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The listener captures target, so the view keeps the fragment reachable until unbind
        // removes the listener.
        target.onClick(clicked);
      }
    });
    target.tvCurrentPage = Utils.findRequiredViewAsType(source, R.id.tv_current_page, "field 'tvCurrentPage'", TextView.class);
    target.bannerRootView = Utils.findRequiredViewAsType(source, R.id.rl_banner_view, "field 'bannerRootView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_with_code, "field 'tvWithCode' and method 'onClick'");
    target.tvWithCode = Utils.castView(view, R.id.tv_with_code, "field 'tvWithCode'", TextView.class);
    tvWithCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvPresellTime = Utils.findRequiredViewAsType(source, R.id.tv_presell_time, "field 'tvPresellTime'", TextView.class);
    target.mRvCleanView = Utils.findRequiredViewAsType(source, R.id.rv_clean_view, "field 'mRvCleanView'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.headerTabs = Utils.findRequiredViewAsType(source, R.id.header_tabs, "field 'headerTabs'", TouchableTabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.vallevel.live.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, com.totopi.platform.R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.bottomTabs = Utils.findRequiredViewAsType(source, R.id.bottom_tabs, "field 'bottomTabs'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
    // Assigned as found with no type check, so any View subclass under this id is accepted.
    target.btnShare = view;
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nav_back, "field 'btnNavBack' and method 'onClick'");
    target.btnNavBack = view;
    btnNavBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // activityArea, salesInfoArea, groupPurchaseArea, liveInfoArea and collocationPurchase are
    // bound the same untyped way, but they must still exist.
    target.activityArea = Utils.findRequiredView(source, R.id.activity_area, "field 'activityArea'");
    target.customTabs = Utils.findRequiredViewAsType(source, R.id.custom_tabs, "field 'customTabs'", TabLayout.class);
    target.salesInfoArea = Utils.findRequiredView(source, R.id.sales_info_area, "field 'salesInfoArea'");
    target.basicParamsArea = Utils.findRequiredViewAsType(source, R.id.basic_params_area, "field 'basicParamsArea'", LinearLayout.class);
    target.floatingWindowContainer = Utils.findRequiredViewAsType(source, R.id.floating_video_container_view, "field 'floatingWindowContainer'", FrameLayout.class);
    target.groupPurchaseArea = Utils.findRequiredView(source, R.id.group_purchase_area, "field 'groupPurchaseArea'");
    target.liveInfoArea = Utils.findRequiredView(source, R.id.live_info_area, "field 'liveInfoArea'");
    target.collocationPurchase = Utils.findRequiredView(source, R.id.collocationPurchase, "field 'collocationPurchase'");
    target.collocationImage1 = Utils.findRequiredViewAsType(source, R.id.ivCollocation1, "field 'collocationImage1'", ImageView.class);
    target.collocationImage2 = Utils.findRequiredViewAsType(source, R.id.ivCollocation2, "field 'collocationImage2'", ImageView.class);
    target.collocationImage3 = Utils.findRequiredViewAsType(source, R.id.ivCollocation3, "field 'collocationImage3'", ImageView.class);
    target.collocationImage4 = Utils.findRequiredViewAsType(source, R.id.ivCollocation4, "field 'collocationImage4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_standard, "field 'rlStandard' and method 'onClick'");
    target.rlStandard = view;
    rlStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ScrollTopViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The 31 fields nulled here match the 31 assigned in the constructor, so fragment code running
    // after unbind must not use them.
    target.tvProductName = null;
    target.tvProductSubtitle = null;
    target.viewpagerBanner = null;
    target.videoImg = null;
    target.tvCurrentPage = null;
    target.bannerRootView = null;
    target.tvWithCode = null;
    target.tvPresellTime = null;
    target.mRvCleanView = null;
    target.rootView = null;
    target.appBarLayout = null;
    target.fab = null;
    target.headerTabs = null;
    target.toolbar = null;
    target.mViewPager = null;
    target.bottomTabs = null;
    target.btnShare = null;
    target.btnNavBack = null;
    target.activityArea = null;
    target.customTabs = null;
    target.salesInfoArea = null;
    target.basicParamsArea = null;
    target.floatingWindowContainer = null;
    target.groupPurchaseArea = null;
    target.liveInfoArea = null;
    target.collocationPurchase = null;
    target.collocationImage1 = null;
    target.collocationImage2 = null;
    target.collocationImage3 = null;
    target.collocationImage4 = null;
    target.rlStandard = null;

    // Each listener is removed to drop its captured reference to the fragment. This goes through
    // the saved view fields because the fragment's fields are already null at this point.
    ivVideoOpenView.setOnClickListener(null);
    ivVideoOpenView = null;
    tvWithCodeView.setOnClickListener(null);
    tvWithCodeView = null;
    fabView.setOnClickListener(null);
    fabView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnNavBackView.setOnClickListener(null);
    btnNavBackView = null;
    rlStandardView.setOnClickListener(null);
    rlStandardView = null;
  }
}
