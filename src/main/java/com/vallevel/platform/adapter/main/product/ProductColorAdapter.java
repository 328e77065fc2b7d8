/*
 * Binds colour tabs: the name, a same-style marker, an underline and an accent colour shown only
 * when selected, and a badge with how many items the host reports as picked for that colour
 * through OnGetColorSelectCount. Without that callback the badge count is 0, and the badge stays
 * hidden.
 */
package com.vallevel.platform.adapter.main.product;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.purchase.ProductColorBean;

import java.util.List;

public class ProductColorAdapter extends BaseQuickAdapter<ProductColorBean, BaseViewHolder> {

    private OnGetColorSelectCount onGetColorSelectCount;

    public ProductColorAdapter(List<ProductColorBean> list) {
        super(R.layout.item_purchase_color, list);
    }

    public void setOnGetColorSelectCount(OnGetColorSelectCount onGetColorSelectCount) {
        this.onGetColorSelectCount = onGetColorSelectCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductColorBean item) {
        TextView tvColorName = helper.getView(R.id.tv_color_name);
        View line = helper.getView(R.id.view_line);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
        // The underline takes the measured width of the name view; before the first layout that
        // width is 0, so 78 pixels is used instead.
        params.width = tvColorName.getWidth() == 0 ? 78 : tvColorName.getWidth();
        line.setLayoutParams(params);
        helper.setText(R.id.tv_color_name, item.getProduct_color())
                .setVisible(R.id.tv_same_style, item.isSame_flag())
                .setVisible(R.id.view_line, item.isSelect);
        // Selected names use tk_base_color, read from the recycler view's resources; all other
        // names are black.
        helper.setTextColor(R.id.tv_color_name, item.isSelect ? getRecyclerView().getResources().getColor(R.color.tk_base_color) : Color.BLACK);
        int count = 0;
        if (onGetColorSelectCount != null) {
            count = onGetColorSelectCount.getColorSelectCount(helper.getAdapterPosition(), item);
        }
        helper.setVisible(R.id.tv_count, count > 0);
        helper.setText(R.id.tv_count, String.valueOf(count));
    }

    /**
     * Implemented by the host to return the picked count for a colour at a given adapter position;
     * a result of 0 or less hides the badge.
     */
    public interface OnGetColorSelectCount {
        int getColorSelectCount(int position, ProductColorBean item);
    }
}
