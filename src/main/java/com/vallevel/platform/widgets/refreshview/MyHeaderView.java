/*
 * A pull-to-refresh header for SmartRefreshLayout that inflates a layout holding a Lottie view and
 * plays a different animation file for each refresh state the layout reports. Drag progress
 * arrives through onMoving; the base class handles it first, then it goes to an optional listener.
 * onFinish returns 100 to the refresh layout, which uses that value as the delay in milliseconds
 * before the header closes.
 */
package com.vallevel.platform.widgets.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.vallevel.platform.R;

public class MyHeaderView extends InternalAbstract {
    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_FINISH = "刷新成功";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_LOADING = "正在加载...";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    private TextView mTitleText;
    private MyHeaderViewMoving mMyHeaderViewMoving;
    private LottieAnimationView mLottieAnimationView;

    /**
     * Keeps one listener, so a later call replaces the earlier one; passing null stops forwarding.
     */
    public void setOnMyHeaderViewMovingListener(MyHeaderViewMoving myHeaderViewMoving) {
        mMyHeaderViewMoving = myHeaderViewMoving;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // The base class sees each move before the listener, and the null check lets the header
        // run with no listener set.
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        if (mMyHeaderViewMoving != null) {
            mMyHeaderViewMoving.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    public MyHeaderView(Context context) {
        this(context, null);
    }

    public MyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.tk_refresh_head_layout, this);
        // The inflated layout must contain this id, because onStateChanged uses the view without a
        // null check.
        mLottieAnimationView = this.findViewById(R.id.mLottieAnimationView);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        super.onFinish(refreshLayout, success);
        return 100;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Each handled state loads a file, sets a repeat count and restarts playback; a repeat
        // count of 1 plays the clip twice, and -1 loops until the next state change.
        switch (newState) {
            case None:
                // Leaves whatever animation is already loaded untouched.
                break;
            case PullDownToRefresh:
                mLottieAnimationView.setAnimation("tk_refresh_head_gary_loading_first.json");
                mLottieAnimationView.setRepeatCount(1);
                mLottieAnimationView.playAnimation();
                break;
            case PullDownCanceled:
                mLottieAnimationView.setAnimation("tk_refresh_head_gary_loading_three.json");
                mLottieAnimationView.setRepeatCount(-1);
                mLottieAnimationView.playAnimation();
                break;
            case ReleaseToRefresh:
                mLottieAnimationView.setAnimation("tk_refresh_head_gary_loading_second.json");
                mLottieAnimationView.setRepeatCount(1);
                mLottieAnimationView.playAnimation();
                break;
            case Refreshing:
                mLottieAnimationView.setAnimation("tk_refresh_head_gary_loading_second.json");
                mLottieAnimationView.setRepeatCount(-1);
                mLottieAnimationView.playAnimation();
                break;
            // Both finish states fall through to the same looping clip that a cancelled pull uses.
            case RefreshFinish:
            case LoadFinish:
                mLottieAnimationView.setAnimation("tk_refresh_head_gary_loading_three.json");
                mLottieAnimationView.setRepeatCount(-1);
                mLottieAnimationView.playAnimation();
                break;
        }
    }

    /**
     * The last parameter receives the maxDragHeight value that onMoving forwards.
     */
    public interface MyHeaderViewMoving {
        void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight);
    }
}
