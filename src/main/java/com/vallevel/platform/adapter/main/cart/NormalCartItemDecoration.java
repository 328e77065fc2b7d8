/*
 * Adds spacing around rows of NormalCartItemAdapter: product header rows get 5dp on top, every row
 * except warehouse headers gets 10dp on the left and right, and warehouse headers get 10dp on top
 * except the one at position 0. The edge-to-edge headers therefore split the list into inset
 * groups.
 */
package com.vallevel.platform.adapter.main.cart;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

public class NormalCartItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // No adapter, or an empty NormalCartItemAdapter, leaves the offsets as the superclass set
        // them.
        if (parent.getAdapter() == null) {
            return;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof NormalCartItemAdapter) {
            NormalCartItemAdapter itemAdapter = (NormalCartItemAdapter) adapter;
            if (itemAdapter.getData().size() == 0) {
                //没有数据
                return;
            }
        }


        if (parent.getAdapter().getItemViewType(parent.getChildLayoutPosition(view)) == NormalCartItemAdapter.TYPE_ITEM_NUMBER) {
            outRect.top = ConvertUtils.dp2px(5.0f);
        }

        if (parent.getAdapter().getItemViewType(parent.getChildLayoutPosition(view)) != NormalCartItemAdapter.TYPE_WARE_HOUSE) {
            outRect.left = ConvertUtils.dp2px(10.0f);
            outRect.right = ConvertUtils.dp2px(10.0f);
        }

        if (parent.getAdapter().getItemViewType(parent.getChildLayoutPosition(view)) == NormalCartItemAdapter.TYPE_WARE_HOUSE && parent.getChildLayoutPosition(view) != 0) {
            outRect.top = ConvertUtils.dp2px(10.0f);
        }
    }
}
