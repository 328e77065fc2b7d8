package com.vallevel.platform.adapter.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

/** Spacing of the two-column share type grid: a gap between the columns and below each row. */
public class ShareTypeItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.right = ConvertUtils.dp2px(5);
        } else {
            outRect.left = ConvertUtils.dp2px(5);
        }
        outRect.bottom = ConvertUtils.dp2px(10);
    }
}
