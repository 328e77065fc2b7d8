/*
 * Extends the GSY standard player with a cover image that fills its thumbnail layout and is loaded
 * with Glide from a URL. A host can also replace the player's mobile-data prompt. showWifiDialog
 * calls OnShowWifiDialogListener when one is set and falls back to the player's own prompt
 * otherwise.
 */
package com.vallevel.platform.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video player with a cover image inside its thumbnail layout. A host may take over the
 * mobile-data prompt through OnShowWifiDialogListener.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public interface OnShowWifiDialogListener {
        void showWifiDialog();
    }

    private ImageView mCoverImage;
    private OnShowWifiDialogListener mOnShowWifiDialogListener;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // MATCH_PARENT with CENTER_CROP fills the whole thumbnail area, cropping the image rather
        // than leaving bars.
        mThumbImageViewLayout.addView(mCoverImage, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Lets a host set the cover directly instead of going through loadCoverImage.
     */
    public ImageView getCoverImage() {
        return mCoverImage;
    }

    /**
     * Loads the cover from url, showing res while it loads and when it fails.
     */
    public void loadCoverImage(String url, int res) {
        // Loading with the application context ties the request to the application rather than to
        // the hosting screen's lifecycle.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions().placeholder(res).error(res))
                .into(mCoverImage);
    }

    public void setOnShowWifiDialogListener(OnShowWifiDialogListener listener) {
        mOnShowWifiDialogListener = listener;
    }

    @Override
    protected void showWifiDialog() {
        if (mOnShowWifiDialogListener != null) {
            mOnShowWifiDialogListener.showWifiDialog();
        } else {
            super.showWifiDialog();
        }
    }

    @Override
    public void initUIState() {
        super.initUIState();
    }
}
