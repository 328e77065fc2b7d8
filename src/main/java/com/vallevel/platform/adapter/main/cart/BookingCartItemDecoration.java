/*
 * Adds spacing around reserve-cart rows according to the adapter's view type. Activity headers get
 * a 5dp bottom gap and no side inset, and price rows get a 10dp bottom gap. Every row that is not
 * a header gets 10dp on the left and right.
 */
package com.vallevel.platform.adapter.main.cart;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

public class BookingCartItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Without an adapter there is no view type to test, so the rect is left as the superclass
        // set it.
        if (parent.getAdapter() == null) return;

        if (parent.getAdapter().getItemViewType(parent.getChildLayoutPosition(view)) == BookingCartItemAdapter.TYPE_ACTIVITY) {
            outRect.bottom = ConvertUtils.dp2px(5);
        }

        if (parent.getAdapter().getItemViewType(parent.getChildLayoutPosition(view)) == BookingCartItemAdapter.TYPE_PRICE) {
            //最后一个 多一点间距
            outRect.bottom = ConvertUtils.dp2px(10);
        }

        if (parent.getAdapter().getItemViewType(parent.getChildLayoutPosition(view)) != BookingCartItemAdapter.TYPE_ACTIVITY) {
            outRect.left = ConvertUtils.dp2px(10);
            outRect.right = ConvertUtils.dp2px(10);
        }
    }
}
