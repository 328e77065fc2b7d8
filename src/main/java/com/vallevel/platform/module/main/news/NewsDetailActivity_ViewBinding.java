/*
 * Looks up NewsDetailActivity's WebView, title, time, like count and like icon by id, assigns them
 * to its fields, and sends back-button clicks to onViewClicked; unbind clears these references and
 * the listener.
 */
package com.vallevel.platform.module.main.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.platform.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  private View ivBack;

  /**
   * Searches from the window's decor view, so ids are looked up across the whole activity layout.
   */
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWebView'", WebView.class);
    // The title id comes from com.vallevel.library.R rather than the app's own R, and the lookup
    // fails if the layout has no view with that id.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.vallevel.library.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_issue_time, "field 'tvTime'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvLikeCount'", TextView.class);
    target.iconLike = Utils.findRequiredViewAsType(source, R.id.icon_like, "field 'iconLike'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBack = view;
    // Debounced, so a quick double tap on back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    // Throws on a second call, because target is set to null on the first. The listener is removed
    // so the back view no longer refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvLikeCount = null;
    target.iconLike = null;

    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
