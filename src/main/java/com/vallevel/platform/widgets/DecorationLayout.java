/*
 * Overlay drawn over the image watcher: a bottom-end bar with save and save-all buttons, and a
 * centred retry button. Once attachImageWatcher registers it, the pager callbacks keep it on the
 * current page. It remembers each page's load result and shows retry only while the current page
 * is marked failed. Every button reports the current position to its listener.
 */
package com.vallevel.platform.widgets;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.ielse.imagewatcher.ImageWatcherHelper;

/**
 * The layer over the full-screen image watcher: save this picture, save all, and retry when the
 * shown picture failed to load.
 */
public class DecorationLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    public interface OnPictureDownloadListener {
        void onDownload(int position);

        void onDownloadAll();
    }

    public interface OnRetryListener {
        void onRetry(int position);
    }

    /**
     * Load result per page position; a page never reported counts as loaded.
     */
    private final SparseBooleanArray loaded = new SparseBooleanArray();
    private final TextView retry;
    /**
     * Current page; it stays 0 until the first onPageSelected, so the buttons report 0 before
     * that.
     */
    private int position;
    private OnPictureDownloadListener downloadListener;
    private OnRetryListener retryListener;

    public DecorationLayout(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("保存", v -> {
            if (downloadListener != null) downloadListener.onDownload(position);
        }));
        bar.addView(button("全部保存", v -> {
            if (downloadListener != null) downloadListener.onDownloadAll();
        }));
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        retry = button("重新加载", v -> {
            if (retryListener != null) retryListener.onRetry(position);
        });
        retry.setVisibility(GONE);
        addView(retry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * White text with fixed padding given in pixels, not dp.
     */
    private TextView button(String text, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setPadding(30, 20, 30, 20);
        view.setOnClickListener(listener);
        return view;
    }

    public void attachImageWatcher(ImageWatcherHelper helper) {
        helper.addOnPageChangeListener(this);
    }

    public void setOnPictureDownloadListener(OnPictureDownloadListener listener) {
        downloadListener = listener;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    /** The picture at position loaded (or is loading) when success is true, else failed. */
    public void loadStateChanged(boolean success, int position) {
        // The result is stored for any page, but retry changes only for the current page. A
        // failure on page 3 while page 1 shows appears once page 3 is selected.
        loaded.put(position, success);
        if (position == this.position) {
            retry.setVisibility(success ? GONE : VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Unknown positions default to true, so retry stays hidden until a failure is reported for
        // that page.
        retry.setVisibility(loaded.get(position, true) ? GONE : VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
