/*
 * Stand-in for SmartRefreshLayout 1.x (not served): a container around one content view with a
 * header above and a footer below it. Pulling down at the content's top edge refreshes, pulling
 * up at its bottom edge (or scrolling a RecyclerView to its end) loads more; the listeners are
 * called and the state is kept until the caller finishes it.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private View content;
    private RefreshInternal header;
    private RefreshInternal footer;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ScrollBoundaryDecider boundaryDecider;
    private RecyclerView watchedList;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private int spinner;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The first header-or-footer child is the header unless it is a RefreshFooter; the first other child is the content. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshFooter || (child instanceof RefreshInternal && header != null && !(child instanceof RefreshHeader))) {
            footer = (RefreshInternal) child;
        } else if (child instanceof RefreshInternal) {
            header = (RefreshInternal) child;
        } else if (content == null) {
            content = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The fallback parts here are ClassicsHeader and ClassicsFooter. The 1.x library, with no
        // default creator set, falls back to BezierRadarHeader and BallPulseFooter instead.
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        View target = scrollTarget(content);
        if (target instanceof RecyclerView && target != watchedList) {
            watchedList = (RecyclerView) target;
            watchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && state == RefreshState.None && canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null) {
            View v = (View) header;
            v.layout(v.getLeft(), -v.getMeasuredHeight(), v.getRight(), 0);
        }
        if (footer != null) {
            View v = (View) footer;
            v.layout(v.getLeft(), bottom - top, v.getRight(), bottom - top + v.getMeasuredHeight());
        }
    }

    private static View scrollTarget(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = scrollTarget(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View target() {
        View target = scrollTarget(content);
        return target != null ? target : content;
    }

    private boolean canRefresh() {
        if (!enableRefresh || content == null) {
            return false;
        }
        return boundaryDecider != null ? boundaryDecider.canRefresh(content) : !target().canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        if (!enableLoadMore || noMoreData || content == null) {
            return false;
        }
        View target = target();
        if (!loadMoreWhenContentNotFull && !target.canScrollVertically(-1)) {
            return false;
        }
        return boundaryDecider != null ? boundaryDecider.canLoadMore(content) : !target.canScrollVertically(1);
    }

    /** Starts a drag once the finger has moved past the slop toward an edge the content is at. */
    private boolean startDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == RefreshState.None && Math.abs(dy) > touchSlop && (dy > 0 ? canRefresh() : canLoadMore())) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return startDrag(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The pull is simply halved here, with no limit. The library applies a drag rate
                // with damping and caps how far the header or footer can be pulled.
                int offset = (int) ((ev.getY() - downY) / 2);
                if (offset > 0 && canRefresh()) {
                    moveSpinner(offset, true);
                    setState(offset >= height(header) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (offset < 0 && canLoadMore()) {
                    moveSpinner(offset, true);
                    setState(-offset >= height(footer) ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    moveSpinner(0, true);
                    setState(RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    setState(spinner > 0 ? RefreshState.PullDownCanceled : spinner < 0 ? RefreshState.PullUpCanceled : RefreshState.None);
                    animateSpinner(0, RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    private static int height(RefreshInternal part) {
        return part == null ? 0 : ((View) part).getMeasuredHeight();
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        RefreshInternal part = offset >= 0 ? header : footer;
        int height = height(part);
        if (part != null) {
            part.onMoving(isDragging, height == 0 ? 0 : Math.abs(offset) / (float) height, Math.abs(offset), height, getHeight());
        }
    }

    private void animateSpinner(int to, RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        // The duration is a fixed 250 ms here. The library's rebound duration defaults to 300 ms
        // and can be changed.
        animator = ValueAnimator.ofInt(spinner, to).setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        if (endState != null) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    setState(endState);
                }
            });
        }
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(height(header), null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-height(footer), null);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Finishes a running refresh or load after the given delay in ms. */
    private RefreshLayout finish(int delayed, RefreshState running, RefreshState finished, RefreshInternal part, boolean success) {
        Runnable end = () -> {
            if (state == running) {
                int shown = part == null ? 0 : part.onFinish(this, success);
                setState(finished);
                postDelayed(() -> {
                    if (state == finished) {
                        animateSpinner(0, RefreshState.None);
                    }
                }, shown);
            }
        };
        if (delayed > 0) {
            postDelayed(end, delayed);
        } else {
            end.run();
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Here the refresh ends at once, and so does a no-argument finishLoadMore. The library's
        // no-argument finish calls first wait out a short minimum display time.
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finish(0, RefreshState.Refreshing, RefreshState.RefreshFinish, header, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(delayed, RefreshState.Refreshing, RefreshState.RefreshFinish, header, true);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        if (noMoreData) {
            // Only the flag is set here. The library also tells the footer there is no more data
            // so it can show that text, and resetNoMoreData tells it again.
            this.noMoreData = true;
        }
        return finish(delayed, RefreshState.Loading, RefreshState.LoadFinish, footer, success);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        setState(RefreshState.Refreshing);
        post(() -> {
            animateSpinner(height(header), null);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
        return true;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        if (state == RefreshState.Refreshing) {
            finishRefresh();
        } else if (state == RefreshState.Loading) {
            finishLoadMore();
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        // Only the View flag changes. Pulls here come from touch interception alone, whereas the
        // library also takes part in nested scrolling with its content.
        setNestedScrollingEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        header = replacePart(header, newHeader);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        footer = replacePart(footer, newFooter);
        return this;
    }

    private RefreshInternal replacePart(RefreshInternal old, RefreshInternal part) {
        if (old != null) {
            removeView((View) old);
        }
        addView((View) part, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return part;
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
        boundaryDecider = boundary;
        return this;
    }
}
