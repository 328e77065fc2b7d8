/*
 * Holds direct, non-null references to the seven views of activity_channel_h5 that carry ids, so
 * screens reach them without findViewById. Subclasses look up the views and hand them to the
 * constructor.
 */
package com.vallevel.platform.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.flyco.tablayout.SlidingTabV2Layout;
import com.vallevel.platform.widgets.NoScrollViewPager;

/**
 * Binding of activity_channel_h5: the views with ids, as the data-binding compiler generates it.
 */
public abstract class ActivityChannelH5Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBgChannel;

  @NonNull
  public final ImageView ivChannelTitle;

  @NonNull
  public final FrameLayout tabFrame;

  @NonNull
  public final SlidingTabV2Layout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final NoScrollViewPager viewpager;

  /**
   * The view parameters follow field order, not the order of their slots in the lookup array.
   * _localFieldCount counts observed fields, and ActivityChannelH5BindingImpl passes 0.
   */
  protected ActivityChannelH5Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBgChannel, ImageView ivChannelTitle, FrameLayout tabFrame,
      SlidingTabV2Layout tabLayout, Toolbar toolbar, TextView tvTitle, NoScrollViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBgChannel = ivBgChannel;
    this.ivChannelTitle = ivChannelTitle;
    this.tabFrame = tabFrame;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }
}
