/*
 * Extends the GSY standard player with a close button at the top end and a download button at the
 * bottom start, both added in init next to the player's own views. Close, download and the
 * inherited full-screen button each forward their tap to one OnVideoPerformClickListener; with no
 * listener set the taps do nothing. enterFloatingMode hides or shows download and full screen
 * together and leaves close visible.
 */
package com.vallevel.platform.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Product video on the detail page, with close and download buttons. Its close, download and
 * full-screen taps go to OnVideoPerformClickListener; in floating mode only close stays.
 */
public class ProductVideo extends StandardGSYVideoPlayer {

    public interface OnVideoPerformClickListener {
        void onClose();

        void onDownload();

        void fullScreen();
    }

    private ImageView mCloseButton;
    private ImageView mDownloadButton;
    private OnVideoPerformClickListener mOnVideoPerformClickListener;

    public ProductVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ProductVideo(Context context) {
        super(context);
    }

    public ProductVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The button fields have no initializers, so the views assigned here are kept even when
        // init runs from a superclass constructor.
        mCloseButton = addButton(context, android.R.drawable.ic_menu_close_clear_cancel, Gravity.TOP | Gravity.END);
        mDownloadButton = addButton(context, android.R.drawable.stat_sys_download, Gravity.BOTTOM | Gravity.START);
        mCloseButton.setOnClickListener(v -> {
            if (mOnVideoPerformClickListener != null) {
                mOnVideoPerformClickListener.onClose();
            }
        });
        mDownloadButton.setOnClickListener(v -> {
            if (mOnVideoPerformClickListener != null) {
                mOnVideoPerformClickListener.onDownload();
            }
        });
        // Setting this after super.init replaces any listener the player put on the full-screen
        // button, so a tap only reaches fullScreen().
        mFullscreenButton.setOnClickListener(v -> {
            if (mOnVideoPerformClickListener != null) {
                mOnVideoPerformClickListener.fullScreen();
            }
        });
    }

    private ImageView addButton(Context context, int icon, int gravity) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        // FrameLayout.LayoutParams carry the gravity that puts each button in a corner; added
        // last, the buttons sit above the player's earlier children.
        addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    public void setOnVideoPerformClickListener(OnVideoPerformClickListener listener) {
        mOnVideoPerformClickListener = listener;
    }

    /**
     * In floating mode the small window keeps only the close button.
     */
    public void enterFloatingMode(boolean floating) {
        int visibility = floating ? View.GONE : View.VISIBLE;
        mDownloadButton.setVisibility(visibility);
        mFullscreenButton.setVisibility(visibility);
    }
}
