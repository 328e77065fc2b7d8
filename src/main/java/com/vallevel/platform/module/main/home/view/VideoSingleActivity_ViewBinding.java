/*
 * Binds the activity's video player and two text views by id through ButterKnife. Each lookup
 * fails if its view is missing or has another type. unbind clears the fields, and a second call
 * throws IllegalStateException.
 */
package com.vallevel.platform.module.main.home.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.platform.R;
import com.vallevel.platform.widgets.video.SampleCoverVideo;

public class VideoSingleActivity_ViewBinding implements Unbinder {
  private VideoSingleActivity target;

  @UiThread
  public VideoSingleActivity_ViewBinding(VideoSingleActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSingleActivity_ViewBinding(VideoSingleActivity target, View source) {
    this.target = target;

    target.sampleCoverVideo = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'sampleCoverVideo'", SampleCoverVideo.class);
    target.openDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_open_detail, "field 'openDetailTv'", TextView.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.tv_download_video, "field 'downloadTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSingleActivity target = this.target;
    // Nulling target first makes any repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sampleCoverVideo = null;
    target.openDetailTv = null;
    target.downloadTv = null;
  }
}
