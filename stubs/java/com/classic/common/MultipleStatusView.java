/*
 * Stand-in for MultipleStatusView (com.classic.common, not served): a frame around its content
 * that shows one of content, loading, empty, error or no-network at a time. The status views are
 * built in code (the empty one from the app:emptyView layout when given); retry clicks on the error, empty and no-network views go to the retry listener.
 */
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {
    private View statusView;
    private OnClickListener retryListener;
    private int emptyLayout;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int emptyView = context.getResources().getIdentifier("emptyView", "attr", context.getPackageName());
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (emptyView != 0 && attrs.getAttributeNameResource(i) == emptyView) emptyLayout = attrs.getAttributeResourceValue(i, 0);
        }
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
        showStatus(emptyLayout != 0 ? LayoutInflater.from(getContext()).inflate(emptyLayout, this, false) : message("暂无数据"));
    }

    public void showError() {
        showStatus(message("加载失败，点击重试"));
    }

    public void showNoNetwork() {
        showStatus(message("网络不可用，点击重试"));
    }
}
