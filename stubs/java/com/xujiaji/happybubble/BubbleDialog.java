/*
 * Stand-in for HappyBubble (not served by any registry here): a dialog showing its content in a
 * BubbleLayout next to the clicked view, pointing at it.
 */
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Places the bubble only above or below the clicked view in this stub, while HappyBubble's dialog
 * also offers left and right positions and offsets.
 */
public class BubbleDialog extends Dialog {
    private View contentView;
    private View clickedView;
    private BubbleLayout bubbleLayout;
    private Auto auto = Auto.UP_AND_DOWN;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public BubbleDialog setTransParentBackground() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    public BubbleDialog setBubbleContentView(View view) {
        contentView = view;
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    public BubbleDialog autoPosition(Auto auto) {
        this.auto = auto;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout layout) {
        bubbleLayout = layout;
        return this;
    }

    @Override
    public void show() {
        if (bubbleLayout == null) {
            bubbleLayout = new BubbleLayout(getContext());
        }
        if (contentView != null && contentView.getParent() == null) {
            bubbleLayout.addView(contentView);
        }
        if (bubbleLayout.getParent() == null) {
            setContentView(bubbleLayout);
        }
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (clickedView != null && auto == Auto.UP_AND_DOWN) {
            int screenW = getContext().getResources().getDisplayMetrics().widthPixels;
            int screenH = getContext().getResources().getDisplayMetrics().heightPixels;
            int[] at = new int[2];
            clickedView.getLocationOnScreen(at);
            int below = screenH - at[1] - clickedView.getHeight();
            boolean down = below >= at[1];
            bubbleLayout.setLook(down, -1);
            bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(screenW, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(Math.max(below, at[1]), View.MeasureSpec.AT_MOST));
            int w = bubbleLayout.getMeasuredWidth();
            int x = Math.max(0, Math.min(at[0] + clickedView.getWidth() / 2 - w / 2, screenW - w));
            bubbleLayout.setLook(down, at[0] + clickedView.getWidth() / 2 - x);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = x;
            params.y = down ? at[1] + clickedView.getHeight() : at[1] - bubbleLayout.getMeasuredHeight();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        super.show();
    }
}
