/*
 * Stacks one full-width, centre-cropped Glide image per URL, all sharing a height derived from the
 * given width:height ratio.
 */
package com.vallevel.platform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

/** A column of images at the full width, each as high as the given width:height ratio makes it. */
public class ImageAutoHeightLayout extends LinearLayout {

    public ImageAutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void upDataImageSources(List<String> urls, int width, int height) {
        // Each call replaces the previous images.
        removeAllViews();
        int viewWidth = getResources().getDisplayMetrics().widthPixels;
        // Uses the screen width, not this layout's own: 1080 wide with 750:1000 gives
        // 1080*1000/750 = 1440. A width of 0 or less lets each image wrap its height.
        int viewHeight = width > 0 ? viewWidth * height / width : LayoutParams.WRAP_CONTENT;
        for (String url : urls) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight));
            Glide.with(getContext()).load(url).into(image);
        }
    }
}
