/*
 * Supplies the pull-to-refresh base with a vertical RecyclerView and answers its checks on whether
 * a pull may start at the top or the bottom. The top is ready when adapter item 0 is in view, and
 * the bottom when the last item is. A list with no adapter or no items counts as ready at both
 * ends. With a VirtualLayoutManager the completely-visible positions it reports decide; with any
 * other layout manager, child adapter positions and child edges are checked instead.
 */
package com.vallevel.library.wigets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.vallevel.library.wigets.pulltorefresh.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView>{

    /**
     * Set only in createRefreshableView, so it stays null until that method has run.
     */
    private RecyclerView mRecyclerView;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode,
                                     AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        mRecyclerView = new RecyclerView(context, attrs);
        return mRecyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }

    /**
     * Returns whether the top item is visible.
     * This is achieved by checking if the first item in the first child
     * is visible.
     *
     *
     * @return Whether the top item is visible.
     */
    private boolean isFirstItemVisible() {

        final RecyclerView.Adapter<?> adapter = getRefreshableView().getAdapter();

        // With nothing to scroll, a pull at either end is always allowed.
        if (null == adapter || adapter.getItemCount() == 0) {
            Log.d("PullRecyclerView", "isFirstItemVisible. Empty View.");
            return true;
        } else {
            if (getRefreshableView().getLayoutManager() instanceof VirtualLayoutManager) {
                // Only a fully visible item 0 counts, so a partly scrolled-off first row blocks
                // the pull.
                return ((VirtualLayoutManager)getRefreshableView().getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
            } else {
                // getFirstVisiblePosition returns -1 when there are no children, which fails this
                // test and returns false.
                if (getFirstVisiblePosition() == 0) {
                    return getRefreshableView().getChildAt(0).getTop() >= getRefreshableView().getTop();
                }
                return false;
            }
        }
    }

    private int getFirstVisiblePosition() {
        final View firstVisibleChild = mRefreshableView.getChildAt(0);
        // getChildAdapterPosition can also give RecyclerView.NO_POSITION (-1), for example for a
        // child being removed, which is treated like the no-child case.
        return firstVisibleChild != null ? mRefreshableView.getChildAdapterPosition(firstVisibleChild) : -1;
    }

    /**
     * Returns whether the bottom item is visible. We take the last
     * of the visible children and return if its bottom edge is visible.
     *
     * @return Whether the bottom item is visible
     */
    private boolean isLastItemVisible() {

        final RecyclerView.Adapter<?> adapter = getRefreshableView().getAdapter();

        if (null == adapter || adapter.getItemCount() == 0) {
            Log.d("PullRecyclerView", "isLastItemVisible. Empty View.");
            return true;
        } else {
            if (getRefreshableView().getLayoutManager() instanceof VirtualLayoutManager) {
                VirtualLayoutManager layoutManager = (VirtualLayoutManager)getRefreshableView().getLayoutManager();

                Log.d("PullRecyclerView",layoutManager.findLastCompletelyVisibleItemPosition()+"   adapter.getItemCount()："+adapter.getItemCount());

                // Example: with 20 items the last completely visible position must be 19, since 19
                // + 1 == 20; if the last row is cut off it reports 18 and the pull is refused.
                if ((layoutManager.findLastCompletelyVisibleItemPosition()+1) == adapter.getItemCount()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // Example: with 20 items lastItemPosition is 19, and the bottom edge is only
                // checked once the last child maps to position 19.
                final int lastItemPosition = adapter.getItemCount() - 1;
                final int lastVisiblePosition = getLastVisiblePosition();

                if (lastVisiblePosition >= lastItemPosition) {
                    final View lastVisibleChild = getRefreshableView().getChildAt(getRefreshableView().getChildCount() - 1);
                    // Reaching the last position is not enough; its bottom edge must also be
                    // within the compared bound, so a clipped last row returns false.
                    return lastVisibleChild.getBottom() <= getRefreshableView().getBottom();
                }

                return false;
            }
        }
    }

    private int getLastVisiblePosition() {
        // With no children the index is -1, getChildAt returns null and -1 is returned; the caller
        // then compares -1 with the last item position and refuses the pull.
        final View lastVisibleChild = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        final int lastVisiblePosition = lastVisibleChild != null ? mRefreshableView.getChildAdapterPosition(lastVisibleChild) : -1;
        return lastVisiblePosition;
    }
}
