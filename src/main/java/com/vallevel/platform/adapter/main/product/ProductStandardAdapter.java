/*
 * Binds each spec option into a list row showing its name, a checkmark icon and a same-style
 * badge. Whether the checkmark shows is asked of a callback that the caller supplies, once per
 * row. The option's own selected flag switches the row to a highlighted style and hides that
 * checkmark.
 */
package com.vallevel.platform.adapter.main.product;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.purchase.ProductStandardBean;

import java.util.List;

public class ProductStandardAdapter extends BaseQuickAdapter<ProductStandardBean, BaseViewHolder> {
    public ProductStandardAdapter(List<ProductStandardBean> mStandardsList) {
        super(R.layout.item_purchase_standard_list, mStandardsList);
    }

    /**
     * Optional; when it is unset, every row's checkmark is hidden.
     */
    private OnGetSpecIsExistSelect onGetSpecIsExistSelect;

    public void setOnGetSpecIsExistSelect(OnGetSpecIsExistSelect onGetSpecIsExistSelect) {
        this.onGetSpecIsExistSelect = onGetSpecIsExistSelect;
    }

    public interface OnGetSpecIsExistSelect {
        boolean onGetSpecIsExistSelect(int adapterPosition, ProductStandardBean standardBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductStandardBean item) {
        boolean getSpecIsSelect;
        if (onGetSpecIsExistSelect != null) {
            getSpecIsSelect = onGetSpecIsExistSelect.onGetSpecIsExistSelect(helper.getAdapterPosition(), item);
        } else {
            getSpecIsSelect = false;
        }
        boolean selected = item.isSelect;
        TextView textStandard = helper.getView(R.id.tv_standard);
        RelativeLayout backgroundLayout = helper.getView(R.id.rl_background);

        textStandard.setText(item.getSpecs_name());

        // Reset to the unselected look first, because recycled row views keep whatever style the
        // previous item left on them.
        textStandard.setTextColor(Color.BLACK);
        backgroundLayout.setBackgroundResource(R.drawable.bg_white_frame);
        helper.setVisible(R.id.iv_standard_select, getSpecIsSelect).
                setVisible(R.id.tv_same_style, item.isSame_flag());
        // A selected option wins over the callback: it gets white text on the orange shape and
        // never shows the checkmark, even when the callback returned true.
        if (selected) {
            textStandard.setTextColor(Color.WHITE);
            backgroundLayout.setBackgroundResource(R.drawable.shape_orange_btn_normal);
            helper.setVisible(R.id.iv_standard_select, false);
        }
    }
}
