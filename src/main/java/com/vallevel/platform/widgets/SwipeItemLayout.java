/*
 * A swipeable list row and the RecyclerView touch listener that drives it. The row lays its
 * children side by side and reveals the menu by scrolling its own content by up to the menu's
 * width. The listener picks the row under a touch and starts a drag on a horizontal move, then
 * feeds moves to moveBy and calls settle on release. It remembers the open row so that a later
 * touch elsewhere closes it.
 */
package com.vallevel.platform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child fills the row and whose second child (the menu, e.g. delete) sits
 * to its right; swiping the row left shows the menu.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content is measured at the row width and every later child at its natural width,
            // so this view's own width never includes the menu.
            int w = i == 0 ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(w, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children stand side by side from x 0 at the full row height. That puts the menu just
            // beyond the right edge until the row scrolls.
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    void moveBy(float dx) {
        // A left finger move gives a negative dx, which raises scrollX, and the result is held
        // within 0..menuWidth. With a 200 menu, scrollX 50 and dx -30 give 80.
        scrollTo((int) Math.max(0, Math.min(menuWidth(), getScrollX() - dx)), 0);
    }

    void settle() {
        // Snaps open once past half the menu width: with a 200 menu, 120 opens to 200 while 100
        // closes.
        scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void close() {
        scrollTo(0, 0);
    }

    /**
     * Closes every open row of the list.
     */
    public void closeAllItems(RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            // A row that wraps the swipe layout is searched by this view's own id, so only rows
            // that give it the same id match.
            if (row instanceof SwipeItemLayout) {
                ((SwipeItemLayout) row).close();
            } else if (row != null && row.findViewById(getId()) instanceof SwipeItemLayout) {
                ((SwipeItemLayout) row.findViewById(getId())).close();
            }
        }
    }

    /**
     * Drives the swipe of the row under the finger; a touch elsewhere closes the open row.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout target;
        private SwipeItemLayout open;
        private float downX, downY, lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    target = find(rv.findChildViewUnder(e.getX(), e.getY()));
                    // A press outside the open row closes it and intercepts. The rest of that
                    // gesture then comes to onTouchEvent, which ignores it while dragging is
                    // false.
                    if (open != null && open != target && open.isOpen()) {
                        open.close();
                        open = null;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts only on a row holding a swipe layout, once the horizontal
                    // distance from the down point passes the slop and exceeds the vertical one.
                    // Asking the parent not to intercept keeps an outer scroller from taking the
                    // gesture.
                    if (target != null && Math.abs(e.getX() - downX) > touchSlop
                            && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (!dragging || target == null) {
                return;
            }
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // lastX is still the down point on the first move handled, so the row catches up
                // the whole distance, slop included.
                target.moveBy(e.getX() - lastX);
                lastX = e.getX();
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                target.settle();
                // Only a row left open is remembered; a release under half closes the row and
                // clears it.
                open = target.isOpen() ? target : null;
                dragging = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private static SwipeItemLayout find(View view) {
            // Depth-first search for the first swipe layout at or under the touched row view; null
            // when there is none.
            if (view == null || view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    SwipeItemLayout found = find(((ViewGroup) view).getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
