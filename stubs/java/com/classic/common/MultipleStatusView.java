/*
 * Stand-in for MultipleStatusView (com.classic.common, not served): a frame around its content
 * that shows one of content, loading, empty, error or no-network at a time. The status views are
 * built in code; retry clicks on the error, empty and no-network views go to the retry listener.
 */
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {
    private View statusView;
    private OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    private void showStatus(View view) {
        if (statusView != null) {
            removeView(statusView);
        }
        statusView = view;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(view == null ? VISIBLE : GONE);
        }
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private View message(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        });
        return view;
    }

    public void showContent() {
        showStatus(null);
    }

    public void showLoading() {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showStatus(frame);
    }

    public void showEmpty() {
        showStatus(message("暂无数据"));
    }

    public void showError() {
        showStatus(message("加载失败，点击重试"));
    }

    public void showNoNetwork() {
        showStatus(message("网络不可用，点击重试"));
    }
}
