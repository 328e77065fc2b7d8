/*
 * Renders a two-level classification list in which type-0 rows are groups and type-1 rows are
 * their keys. Each branch checks the view type and the bean class together, so an entry whose type
 * and class disagree is bound with nothing. Clicks on the parent row area and on a key's label are
 * registered as child clicks, leaving selection and expansion to the adapter's child-click
 * listener; this class only reflects the checked and expanded flags already stored on the beans.
 */
package com.vallevel.platform.adapter.main.category;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.category.ProductGroupBean;
import com.vallevel.platform.bean.main.category.ProductKeyBean;

import java.util.List;

public class ProductClassificationAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private int expandPosition = -1;

    public ProductClassificationAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.list_item_classification_parent);
        addItemType(1, R.layout.list_item_classification_child);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        //一级目录
        if (helper.getItemViewType() == 0 && item instanceof ProductGroupBean) {
            ProductGroupBean parentBean = (ProductGroupBean) item;
            // The checkbox mirrors the bean's expanded flag, so it changes only when the bean
            // changes and the row is rebound.
            helper.setText(R.id.tv_name, parentBean.getGroup_name())
                    .setChecked(R.id.chk_class_state, parentBean.isExpanded())
                    .addOnClickListener(R.id.rl_parent_class_view);
            // The marker line is made invisible rather than gone when unchecked, so the row keeps
            // its layout.
            helper.setVisible(R.id.v_line, parentBean.isChecked());
            TextView tv_name = helper.getView(R.id.tv_name);

            if (parentBean.isChecked()) {
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.product_classification_text_checked_color));
                tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.product_classification_text_normal_color));
            }


            // The expand indicator shows only for groups with at least one sub-item; a null or
            // empty list hides it while keeping its space.
            if (parentBean.getSubItems() != null && parentBean.getSubItems().size() > 0) {
                helper.setVisible(R.id.chk_class_state, true);
            } else {
                helper.setVisible(R.id.chk_class_state, false);
            }


        } else if (helper.getItemViewType() == 1 && item instanceof ProductKeyBean) {
            ProductKeyBean childBean = (ProductKeyBean) item;
            // Checked keys use the selected background; unchecked ones use the normal background
            // with color666 text.
            if (childBean.isChecked()) {
                helper.setTextColor(R.id.tv_param_name, ContextCompat.getColor(mContext, R.color.white));
                helper.setBackgroundRes(R.id.tv_param_name, R.drawable.shape_classitication_selected_text);
            } else {
                helper.setTextColor(R.id.tv_param_name, ContextCompat.getColor(mContext, R.color.white));
                helper.setBackgroundRes(R.id.tv_param_name, R.drawable.shape_classitication_normal_text);
                helper.setTextColor(R.id.tv_param_name, ContextCompat.getColor(mContext, R.color.color666));
            }
            helper.setText(R.id.tv_param_name, childBean.getGroup_name())
                    .addOnClickListener(R.id.tv_param_name);


        }

    }

}
