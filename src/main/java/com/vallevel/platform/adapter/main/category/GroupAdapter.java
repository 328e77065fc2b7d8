/*
 * Renders a list of product groups in which the row at a stored index is drawn as selected, and
 * moving the selection refreshes only the rows it affects.
 */
package com.vallevel.platform.adapter.main.category;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.category.ProductGroupBean;

import java.util.List;

public class GroupAdapter extends BaseQuickAdapter<ProductGroupBean, BaseViewHolder> {
    /**
     * Index of the highlighted row; 0 means the first group is highlighted before any selection is
     * made.
     */
    private int position = 0;

    public GroupAdapter(List<ProductGroupBean> groupList) {
        super(R.layout.item_category_group, groupList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductGroupBean item) {
        helper.setText(R.id.tv_item_group_name, item.getGroup_name());
        TextView itemName = helper.getView(R.id.tv_item_group_name);
        // Selected row gets 13sp active-color text on white; every other row gets 12sp black text
        // on the group background color.
        if (helper.getAdapterPosition() == position) {
            itemName.setTextSize(13);
            helper.setTextColor(R.id.tv_item_group_name, ContextCompat.getColor(mContext, R.color.active_color))
                    .setBackgroundColor(R.id.tv_item_group_name, ContextCompat.getColor(mContext, R.color.white));
        } else {
            itemName.setTextSize(12);
            helper.setTextColor(R.id.tv_item_group_name, ContextCompat.getColor(mContext, android.R.color.black))
                    .setBackgroundColor(R.id.tv_item_group_name, ContextCompat.getColor(mContext, R.color.group_background));
        }
    }

    /**
     * Only the old and new rows are refreshed, e.g. moving from 0 to 3 rebinds rows 0 and 3, and
     * passing the current index rebinds that one row twice.
     */
    public void setSelectedPosition(int pos) {
        int lastPosition = position;
        this.position = pos;
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }


}
